/*
 * Performs key-based login: fetchTgt first asks the auth API for a random challenge, signs that
 * random's bytes with the KeyService, Base64-encodes the signature and sends it back through
 * loginByRandomSign with terminalInfo, the random itself and the tgtId from KeyLoginParams,
 * returning the server's string. The random from the first request must be passed unchanged to the
 * second. Both requests turn HTTP, TLS, I/O and JSON parse failures into NSAG_ERROR kinds and
 * rethrow anything else.
 */
package login

import app.injection.defaultLogcat
import app.belvano.remote.SessionManager
import com.google.gson.JsonParseException
import com.zentafen.nsagsdk.KeyLoginParams
import com.zentafen.nsagsdk.exception.NSAG_ERROR
import com.zentafen.nsagsdk.exception.getOrThrow
import com.zentafen.nsagsdk.exception.throwError
import com.zentafen.nsagsdk.exception.throwNsagError
import di.application.KeyService
import kl.ssl.gmvpn.TlsException
import net.brimeza.api.loginByRandomSign
import org.bouncycastle.util.encoders.Base64
import retrofit2.HttpException
import xyz.liut.logcat.LogLevel
import java.io.IOException
import javax.net.ssl.SSLException

class KeyLoginTask(
    private val loginParams:KeyLoginParams,
    private val ks: KeyService<*>,
    private val serviceManager: SessionManager,
    private val terminalInfo:String
) : AbstractAuthSession(serviceManager) {


    /**
     * Makes two requests per call and keeps no state between calls, so each login fetches and
     * signs a fresh random.
     */
    override suspend fun fetchTgt(): String {
        val random = try {
            serviceManager.authApiOrThrow.getRandom().getOrThrow().random
        } catch (e: Throwable) {
            // SSLException is an IOException, so the SSL branch must come before the IOException
            // branch, or TLS failures would be reported as COMMON_NET.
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
            // Exceptions that match no branch, such as coroutine cancellation, propagate
            // unchanged.
            throw e
        }
        defaultLogcat.println(LogLevel.DEBUG, null, "KeyCasLogin.random = $random", null)
        val certificate =
            ks.exportCert(0)
        defaultLogcat.println(LogLevel.DEBUG, null, "KeyCasLogin.exportCert = ${certificate.subjectDN}", null)
        // sign the server's random with the key and send it Base64-encoded
        val signData =
            ks.signData(random.toByteArray())
        // Base64 output is ASCII, so turning it into a String loses nothing; for example, a
        // 64-byte signature becomes 88 characters.
        val signB64PKUser = String(Base64.encode(signData))
        defaultLogcat.println(LogLevel.DEBUG, null, "KeyCasLogin.signed = $signB64PKUser", null)

        try {
            return serviceManager.authApiOrThrow.loginByRandomSign(
                terminalInfo,
                random,
                signB64PKUser,
                loginParams.tgtId
            )
        } catch (e: Throwable) {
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
            throw e
        }
    }
}
