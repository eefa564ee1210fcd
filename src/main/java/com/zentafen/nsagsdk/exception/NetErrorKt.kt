/*
 * Turns failures from network calls into the SDK's exception types. netExceptionCatching runs a
 * request and sends an HttpException to throwNsagError, which reads the error body through
 * errorEntity and throws MfaException for server code 40007 or NsagServerException otherwise.
 * SSL/TLS, IO and JSON parse failures become an NsagException with a fixed code from NSAG_ERROR
 * and are logged first. getOrThrow unwraps a successful BaseEntity, and the functions at the end
 * pass straight through to throwNsagError or throwError.
 */
@file:JvmName("NetErrorKt")

package com.zentafen.nsagsdk.exception

import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.zentafen.nsagsdk.remote.entity.BaseEntity
import com.zentafen.nsagsdk.remote.entity.MfaErrorData
import json.JsonUtils
import java.io.IOException
import javax.net.ssl.SSLException
import kl.ssl.gmvpn.TlsException
import app.injection.defaultLogcat
import app.injection.logThrowable
import okhttp3.internal.closeQuietly
import org.bouncycastle.tls.TlsException as BcTlsException
import retrofit2.HttpException
import xyz.liut.logcat.LogLevel

/**
 * 抛出 HTTP 状态码错误
 *
 * 解析错误数据，需要二次认证时抛出 [MfaException]
 */
fun HttpException.throwNsagError(): Nothing {
    val code = this.code().toString()
    val text = this.message()
    // errorEntity returns null when the body is missing or unparseable, which yields code -1; a
    // parsed body with no error field yields -2 below.
    val errorEntity = runCatching { errorEntity }.onFailure {
        it.logThrowable { "解析 HttpException 出错" }
    }.getOrNull()
        ?: throw NsagServerException(-1, "服务器错误 ${this.code()}: ${this.message}", "$code: $text", this)
    val error = errorEntity.error
    if (error == null) {
        throw NsagServerException(-2, "服务器错误 ${this.code()}: ${this.message}", "$code: $text", this)
    } else if (error.code == 40007) {
        // The MFA details in errorData are parsed again as MfaErrorData so the caller can go on to
        // the second factor.
        throw MfaException(JsonUtils.gson.fromJson<MfaErrorData>(error.errorData!!, object : TypeToken<MfaErrorData>() {}.type))
    } else {
        // ext joins the HTTP status and reason, e.g. 401 with "Unauthorized" gives "401:
        // Unauthorized", and a blank reason gives just "401".
        val err = NsagServerException(error.code, error.message ?: "服务器错误 $error", if (text.isNotBlank()) "$code: $text" else code)
        throw err
    }
}

/**
 * 获取 Error 解析后的数据
 */
val HttpException.errorEntity: BaseEntity<JsonElement>?
    get() = try {
        val body = this.response()?.errorBody()
        // The body stream can be read only once, so it is read into a string before closing and
        // parsing.
        val str = body?.string()
        body?.closeQuietly()
        str?.run { JsonUtils.gson.fromJson<BaseEntity<JsonElement>>(this, object : TypeToken<BaseEntity<JsonElement>>() {}.type) }
    } catch (_: Throwable) {
        null
    }

/**
 * Get json data
 *
 * If error throw exception
 *
 * If data is null throw exception
 */
internal fun <T> BaseEntity<T>.getOrThrow(): T {
    // An error field takes priority, so a response carrying both error and data still throws.
    error?.also {
        defaultLogcat.println(LogLevel.ERROR, null, "请求出错: ${it.message}", null)
        throw NsagServerException(it.code, it.message ?: "服务器错误 $it")
    }
    data ?: run {
        defaultLogcat.println(LogLevel.ERROR, null, "数据为空", null)
        throw NsagServerException(-1, "服务器返回数据为空")
    }
    return data!!
}

/**
 * 将 Http 网络错误转换为 NSAG 能理解的错误
 *
 * @param block 网络请求
 * @return 请求结果
 */
fun <R> netExceptionCatching(block: () -> R): R = runCatching {
    block()
}.onFailure { err ->
    when (err) {
        is HttpException -> err.throwNsagError()
        is SSLException, is TlsException, is BcTlsException -> {
            val bean = NSAG_ERROR.COMMON_SSL
            val exception = NsagException(bean.code, bean.info, err.message, err)
            exception.logThrowable("NsagException") { bean.info }
            throw exception
        }

        is IOException -> {
            val bean = NSAG_ERROR.COMMON_NET
            val exception = NsagException(bean.code, bean.info, err.message, err)
            exception.logThrowable("NsagException") { bean.info }
            throw exception
        }

        is JsonParseException -> {
            val bean = NSAG_ERROR.COMMON_PARSE
            val exception = NsagException(bean.code, bean.info, err.message, err)
            exception.logThrowable("NsagException") { bean.info }
            throw exception
        }
    }
    // Only failures matched by none of the branches reach here, and they are rethrown unchanged.
    throw err
}.getOrThrow()

/**
 * Forms of [HttpException.throwNsagError] and [NsagErrorBean.throwError] that callers use.
 */
fun handleHttpException(e: HttpException): Nothing = e.throwNsagError()

fun HttpException.handleHttpError(): Nothing = throwNsagError()

fun throwError(bean: NsagErrorBean, ext: String? = null, cause: Throwable? = null): Nothing = bean.throwError(ext, cause)

/**
 * Uses this throwable's message as ext and the throwable itself as cause.
 */
fun Throwable.throwError(bean: NsagErrorBean): Nothing = bean.throwError(message, this)

fun errMsg(code: Int, info: String): NsagErrorBean = code.errMsg(info)
