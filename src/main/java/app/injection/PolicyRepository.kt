/*
 * Fetches the portal policy and VPN address through SessionManager's portal API and turns
 * transport, TLS and parsing failures into SDK error codes. configure points SessionManager at a
 * server without any network traffic, and updatePubPolicy then fetches the public policy and
 * passes it to initUrls. getMyPolicy and getVpnIp return their beans directly, and all three
 * fetches share the same exception mapping.
 */
package app.injection

import app.belvano.remote.SessionManager
import com.google.gson.JsonParseException
import com.zentafen.nsagsdk.ServiceConfig
import com.zentafen.nsagsdk.exception.NSAG_ERROR
import com.zentafen.nsagsdk.exception.getOrThrow
import com.zentafen.nsagsdk.exception.handleHttpException
import com.zentafen.nsagsdk.exception.throwError
import com.zentafen.nsagsdk.remote.entity.MyPolicyBean
import com.zentafen.nsagsdk.remote.entity.PubPolicyBean
import com.zentafen.nsagsdk.remote.entity.VpnIpBean
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import javax.net.ssl.SSLException
import kl.ssl.gmvpn.TlsException
import retrofit2.HttpException

@Singleton
class PolicyRepository @Inject constructor(
    private val serviceManager: SessionManager
) {

    suspend fun getMyPolicy(): MyPolicyBean = try {
        serviceManager.portalApiOrThrow.getMyPolicy().getOrThrow()
    } catch (e: Throwable) {
        // Order matters because a when takes the first match: SSLException extends IOException, so
        // the SSL branch must come first, or TLS failures would be reported as COMMON_NET.
        when (e) {
            is HttpException -> handleHttpException(e)
            is SSLException, is TlsException, is org.bouncycastle.tls.TlsException ->
                throwError(NSAG_ERROR.COMMON_SSL, e.message, e)
            is IOException -> throwError(NSAG_ERROR.COMMON_NET, e.message, e)
            is JsonParseException -> throwError(NSAG_ERROR.COMMON_PARSE, e.message, e)
        }
        // Reached for exceptions no branch matches, such as a plain RuntimeException, or if a
        // mapper returns, so the original error is rethrown.
        throw e
    }

    fun configure(url: String, serviceConfig: ServiceConfig) {
        serviceManager.fromConfig(serviceConfig)
        serviceManager.portalUrl = url
    }

    suspend fun updatePubPolicy() {
        val pubPolicy: PubPolicyBean = try {
            serviceManager.portalApiOrThrow.getPubPolicy().getOrThrow()
        } catch (e: Throwable) {
            when (e) {
                is HttpException -> handleHttpException(e)
                is SSLException, is TlsException, is org.bouncycastle.tls.TlsException ->
                    throwError(NSAG_ERROR.COMMON_SSL, e.message, e)
                is IOException -> throwError(NSAG_ERROR.COMMON_NET, e.message, e)
                is JsonParseException -> throwError(NSAG_ERROR.COMMON_PARSE, e.message, e)
            }
            throw e
        }
        // Runs only after a successful fetch, so a failed update leaves the URLs from any earlier
        // call in place.
        serviceManager.initUrls(pubPolicy)
    }

    suspend fun getVpnIp(): VpnIpBean = try {
        serviceManager.portalApiOrThrow.getVpnIp().getOrThrow()
    } catch (e: Throwable) {
        when (e) {
            is HttpException -> handleHttpException(e)
            is SSLException, is TlsException, is org.bouncycastle.tls.TlsException ->
                throwError(NSAG_ERROR.COMMON_SSL, e.message, e)
            is IOException -> throwError(NSAG_ERROR.COMMON_NET, e.message, e)
            is JsonParseException -> throwError(NSAG_ERROR.COMMON_PARSE, e.message, e)
        }
        throw e
    }

}
