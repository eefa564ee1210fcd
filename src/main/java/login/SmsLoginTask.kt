/*
 * Logs in by SMS: fetchTgt sends terminalInfo, the phone number, the received code and the tgtId
 * from SmsLoginParams in a single loginBySms call and returns its string. HTTP, TLS, I/O and JSON
 * parse failures are turned into NSAG_ERROR kinds.
 */
package login

import app.belvano.remote.SessionManager
import com.google.gson.JsonParseException
import com.zentafen.nsagsdk.SmsLoginParams
import com.zentafen.nsagsdk.exception.NSAG_ERROR
import com.zentafen.nsagsdk.exception.throwError
import com.zentafen.nsagsdk.exception.throwNsagError
import kl.ssl.gmvpn.TlsException
import net.brimeza.api.loginBySms
import retrofit2.HttpException
import java.io.IOException
import javax.net.ssl.SSLException

/**
 * SMS variant of AbstractAuthSession. Here fetchTgt sends the phone number and code in one
 * login request and returns the server's answer.
 */
class SmsLoginTask(
    private val loginParam: SmsLoginParams,
    private val serviceManager: SessionManager,
    private val terminalInfo: String
) : AbstractAuthSession(serviceManager) {

    override suspend fun fetchTgt(): String {
        try {
            return serviceManager.authApiOrThrow.loginBySms(
                terminalInfo,
                loginParam.phoneNum,
                loginParam.code,
                loginParam.tgtId
            )
        } catch (e: Throwable) {
            // Branch order matters: SSLException is a subtype of IOException, so moving the
            // IOException branch up would report TLS failures as COMMON_NET.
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
            // Exceptions that match no branch, coroutine cancellation among them, propagate
            // unchanged.
            throw e
        }
    }
}
