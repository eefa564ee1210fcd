/*
 * Logs in with a password: fetchTgt sends terminalInfo, the user, the password and the tgtId from
 * PasswdLoginParams in a single loginByPassword call and returns its string. HTTP, TLS, I/O and
 * JSON parse failures are turned into NSAG_ERROR kinds.
 */
package login

import app.belvano.remote.SessionManager
import com.google.gson.JsonParseException
import com.zentafen.nsagsdk.PasswdLoginParams
import com.zentafen.nsagsdk.exception.NSAG_ERROR
import com.zentafen.nsagsdk.exception.throwError
import com.zentafen.nsagsdk.exception.throwNsagError
import kl.ssl.gmvpn.TlsException
import net.brimeza.api.loginByPassword
import retrofit2.HttpException
import java.io.IOException
import javax.net.ssl.SSLException

/**
 * Password variant of AbstractAuthSession. Here fetchTgt performs the whole login in one
 * request and returns the server's answer.
 */
class PasswdLoginTask(
    private val loginParam: PasswdLoginParams,
    private val serviceManager: SessionManager,
    private val terminalInfo: String
) : AbstractAuthSession(serviceManager) {

    override suspend fun fetchTgt(): String {
        try {
            return serviceManager.authApiOrThrow.loginByPassword(
                terminalInfo,
                loginParam.user,
                loginParam.password,
                loginParam.tgtId
            )
        } catch (e: Throwable) {
            // SSLException extends IOException, so the SSL branch must stay above the IOException
            // branch; otherwise TLS failures would map to COMMON_NET.
            when (e) {
                is HttpException -> e.throwNsagError()
                is SSLException, is TlsException, is org.bouncycastle.tls.TlsException -> e.throwError(
                    NSAG_ERROR.COMMON_SSL
                )
                is IOException -> e.throwError(
                    NSAG_ERROR.COMMON_NET
                )
                is JsonParseException -> e.throwError(
                    NSAG_ERROR.COMMON_PARSE
                )
            }
            // Anything that matches no branch, including coroutine CancellationException, is
            // rethrown as it is.
            throw e
        }
    }
}
