/*
 * Defines the SDK's base exception, whose message joins code, msg and ext, and helpers that build
 * and throw it from NsagErrorBean entries, logging each under the "NsagException" tag.
 * finalCatching lets NsagException pass and wraps any other throwable as COMMON_UNKNOWN (1999).
 */
package com.zentafen.nsagsdk.exception

import app.injection.logThrowable
import retrofit2.HttpException

/**
 * NSAG SDK 异常类
 *
 * @property code 错误代码
 * @property msg 错误信息
 * @property ext 错误辅助信息
 */
open class NsagException(
    val code: Int,
    val msg: String,
    val ext: String?,
    cause: Throwable? = null,
) : RuntimeException("code: $code, msg: $msg, ext: $ext", cause)

public fun <R> finalCatching(block: () -> R): R {
    return try {
        block()
    } catch (e: Throwable) {
        // An error that is already converted keeps its own code instead of becoming 1999.
        if (e is NsagException) throw e
        val nsagErrorbean = NSAG_ERROR.COMMON_UNKNOWN
        throw NsagException(code = nsagErrorbean.code,
            msg = nsagErrorbean.info,
            ext = e.message,
            cause = e).apply {
            logThrowable("NsagException") { "出现错误 ${nsagErrorbean.code}" }
        }
    }
}

fun Int.errMsg(info: String): NsagErrorBean {
    return NsagErrorBean(this, info)
}

/**
 * Works as an assertion: bean(condition) throws only when condition is false, so bean() with the
 * default always throws; unlike throwError it returns Unit.
 */
operator fun NsagErrorBean.invoke(require: Boolean = false, ext: String? = null, cause: Throwable? = null) {
    if (!require) {
        throw NsagException(this.code, this.info, ext, cause).apply {
            logThrowable("NsagException") { "出现错误 ${this@invoke.code}" }
        }
    }
}

fun NsagErrorBean.throwError(ext: String? = null, cause: Throwable? = null): Nothing {
    throw NsagException(this.code, this.info, ext, cause).apply {
        logThrowable("NsagException") { "出现错误 ${this@throwError.code}" }
    }
}

/**
 * The form some callers use for [HttpException.throwNsagError].
 */
fun throwNsagError(e: HttpException): Nothing = e.throwNsagError()
