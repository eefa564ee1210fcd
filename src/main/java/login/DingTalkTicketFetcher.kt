/*
 * Obtains a tgt through the DingTalk login API, sending terminalInfo with the login code and
 * tgtId. Transport, TLS and parsing failures are translated into NSAG error codes.
 */
package login

import app.belvano.remote.SessionManager
import com.zentafen.nsagsdk.DingTalkLoginParams
import com.zentafen.nsagsdk.exception.NSAG_ERROR
import com.zentafen.nsagsdk.exception.throwError
import com.zentafen.nsagsdk.exception.throwNsagError
import javax.inject.Inject
import net.brimeza.api.loginByDingTalk

class DingTalkTicketFetcher @Inject constructor(
    private val loginParam: DingTalkLoginParams,
    private val serviceManager: SessionManager,
    val terminalInfo: String
) : AbstractAuthSession(serviceManager) {
    override suspend fun fetchTgt(): String {
        try {
            return serviceManager.authApiOrThrow.loginByDingTalk(
                terminalInfo, loginParam.code, loginParam.tgtId
            )
        } catch (ex: Throwable) {
            // SSLException extends IOException, so the TLS branch must stay above the IOException
            // branch, or TLS failures would be reported as COMMON_NET.
            when (ex) {
                is retrofit2.HttpException -> throwNsagError(ex)
                is javax.net.ssl.SSLException,
                is kl.ssl.gmvpn.TlsException,
                is org.bouncycastle.tls.TlsException -> throwError(
                    NSAG_ERROR.COMMON_SSL, ex.message, ex
                )
                is java.io.IOException -> throwError(
                    NSAG_ERROR.COMMON_NET, ex.message, ex
                )
                is com.google.gson.JsonParseException -> throwError(
                    NSAG_ERROR.COMMON_PARSE, ex.message, ex
                )
            }
            // Exceptions that match no branch are rethrown unchanged.
            throw ex
        }
    }
}
