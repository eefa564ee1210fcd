/*
 * Manages a login session around one ticket id kept in tgtId: obtaining it, exchanging it for a
 * portal service ticket, querying its status, driving the QR login steps and deleting it on
 * logout. Each remote call goes through serviceManager's APIs inside runCatching. Failures are
 * mapped by throwNsagError to NSAG error categories or rethrown unchanged. Most operations first
 * require a non-null tgtId and otherwise throw the un-login error.
 */
package login

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.zentafen.nsagsdk.exception.NSAG_ERROR
import com.zentafen.nsagsdk.exception.getOrThrow
import com.zentafen.nsagsdk.exception.handleHttpError
import com.zentafen.nsagsdk.exception.throwError
import com.zentafen.nsagsdk.remote.entity.TGTStatusBean
import app.injection.defaultLogcat
import java.io.IOException
import javax.net.ssl.SSLException
import kl.ssl.gmvpn.TlsException
import okhttp3.HttpUrl.Companion.toHttpUrl
import app.belvano.remote.SessionManager
import retrofit2.HttpException
import xyz.liut.logcat.LogLevel

abstract class AbstractAuthSession(private val serviceManager: SessionManager) : LoginService {
    /**
     * Volatile so that a value written on one thread is seen by coroutines on others; null means
     * logged out.
     */
    @Volatile
    override var tgtId: String? = null

    override suspend fun cancelQrLogin(code: String): String {
        checkTgt()
        return runCatching {
            serviceManager.authApiOrThrow.cancelQrLogin(code).getOrThrow()
        }.getOrElse { it.throwNsagError() }
    }

    override fun getServiceManager(): SessionManager = serviceManager

    /**
     * Renew only repeats portal login with the current tgtId; it does not fetch a new one.
     */
    override suspend fun renew() = loginPortal()

    override suspend fun queryTgtStatus(): TGTStatusBean = getTgtStatus()

    /**
     * Unlike performRefresh, login returns the fetched id without storing it in tgtId.
     */
    override suspend fun login(): String = fetchTgt()

    override suspend fun performRefresh() {
        tgtId = fetchTgt()
        // tgtId must be assigned first, because loginPortal throws the un-login error while it is
        // null.
        loginPortal()
    }

    override suspend fun getQrStatus(code: String): JsonObject {
        checkTgt()
        return runCatching {
            serviceManager.authApiOrThrow.getQrStatus(code).getOrThrow()
        }.getOrElse {
            it.throwNsagError()
        }
    }

    override suspend fun confirmQrLogin(code: String): String {
        checkTgt()
        return runCatching {
            // checkTgt above has already rejected a null tgtId.
            serviceManager.authApiOrThrow.confirmQrLogin(tgtId!!, code).getOrThrow()
        }.getOrElse {
            it.throwNsagError()
        }
    }

    override suspend fun performLogout() {
        // Logging out with no tgtId only logs and returns, without a remote call.
        val tgt = tgtId ?: run {
            defaultLogcat.println(LogLevel.DEBUG, null, "登录结果: 已退出登录", null)
            return
        }
        val result = runCatching {
            serviceManager.authApiOrThrow.deleteTicket(tgt)
        }.getOrElse {
            it.throwNsagError()
        }
        defaultLogcat.println(LogLevel.DEBUG, null, "登录结果： ${result.isNotEmpty()}", null)
        // tgtId is cleared only after deleteTicket returns; a failure rethrows first and leaves it
        // set.
        tgtId = null
        defaultLogcat.println(LogLevel.DEBUG, null, "登录结果: 已退出登录", null)
    }

    override suspend fun getTgtStatus(): TGTStatusBean {
        checkTgt()
        return runCatching {
            serviceManager.authApiOrThrow.getTicketStatus(requireNotNull(tgtId)).getOrThrow()
        }.getOrElse { it.throwNsagError() }
    }

    override suspend fun loginPortal() {
        tgtId ?: throwUnLogin()
        val url = serviceManager.portalUrl?.toHttpUrl()
        // Login address on the portal's scheme, host and port
        val baseUrl = "${url?.scheme}://${url?.host}:${url?.port}/nsag/login"
        val result = runCatching {
            // The service ticket issued for baseUrl is handed straight to the portal's
            // loginByTicket.
            serviceManager.authApiOrThrow.requestServiceTicket(
                requireNotNull(tgtId), baseUrl
            ).let { serviceManager.portalApiOrThrow.loginByTicket(it) }
        }.getOrElse {
            it.throwNsagError()
        }
        defaultLogcat.println(LogLevel.DEBUG, null, "登录结果： ${result.isNotEmpty()}", null)
    }

    private fun checkTgt() {
        tgtId ?: throwUnLogin()
    }

    private fun Throwable.throwNsagError(): Nothing {
        // Branches are tried in order, and SSLException is an IOException, so the SSL case must
        // come before the IOException case or it would be reported as a network error.
        return when (this) {
            is HttpException -> {
                // If handleHttpError returns instead of throwing, the original HttpException is
                // rethrown.
                handleHttpError()
                throw this
            }

            is SSLException, is TlsException, is org.bouncycastle.tls.TlsException -> {
                NSAG_ERROR.COMMON_SSL.throwError(message, this)
            }

            is IOException -> {
                NSAG_ERROR.COMMON_NET.throwError(message, this)
            }

            is JsonParseException -> {
                NSAG_ERROR.COMMON_PARSE.throwError(message, this)
            }
            else -> {
                throw this
            }
        }
    }

    private fun throwUnLogin(): Nothing {
        NSAG_ERROR.COMMON_UN_LOGIN.throwError(null, null)
    }
}
