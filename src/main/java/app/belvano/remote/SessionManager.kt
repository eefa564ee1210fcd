/*
 * Holds one Retrofit-backed portal service and one SSO service and rebuilds them whenever
 * portalUrl or authUrl is assigned. fromConfig must run first so that clientManager is ready.
 * initUrls then stores the policy, sets authUrl (which builds the SSO service) and fills nodeUrls.
 * Setting portalUrl builds the portal service on the intercepted client. The OrThrow getters
 * return whichever service exists, or log and throw an AUTH_ERROR_INIT NsagException.
 */
package app.belvano.remote

import net.brimeza.api.PortalApi
import net.brimeza.api.SsoApi
import com.zentafen.nsagsdk.ServiceConfig
import com.zentafen.nsagsdk.exception.NSAG_ERROR
import com.zentafen.nsagsdk.exception.NsagException
import com.zentafen.nsagsdk.remote.entity.AndroidPubPolicyBean
import com.zentafen.nsagsdk.remote.entity.PubPolicyBean
import app.injection.logThrowable
import javax.inject.Inject
import javax.inject.Singleton
import json.JsonUtils
import app.net.HttpClientManager
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Singleton
class SessionManager @Inject constructor(
    val clientManager: HttpClientManager
) {
    /**
     * Null until the matching URL setter builds it; read through portalApiOrThrow.
     */
    private var portalApi: PortalService? = null
    private var authApi: AuthService? = null

    /**
     * Maps node id to a normalized URL ending in "nsag/", in insertion order; initUrls adds or
     * overwrites entries but never removes them.
     */
    val nodeUrls = LinkedHashMap<String, String>()
    var policy: AndroidPubPolicyBean? = null
    /**
     * Returns the built portal service, or logs and throws AUTH_ERROR_INIT if portalUrl was never
     * set or was set to null.
     */
    val portalApiOrThrow: PortalService
        get() {
            if (portalApi != null) {
                return portalApi!!
            } else {
                val error = NSAG_ERROR.AUTH_ERROR_INIT
                val e = NsagException(error.code, error.info, null, null)
                e.logThrowable(NsagException::class.java.simpleName) { error.info }
                throw e
            }
        }
    /**
     * Same as portalApiOrThrow, but for the SSO service built by the authUrl setter.
     */
    val authApiOrThrow: AuthService
        get() {
            if (authApi != null) {
                return authApi!!
            } else {
                val error = NSAG_ERROR.AUTH_ERROR_INIT
                val e = NsagException(error.code, error.info, null, null)
                e.logThrowable(NsagException::class.java.simpleName) { error.info }
                throw e
            }
        }


    /**
     * Must run before any URL is set, because both init methods throw NO_INIT while clientManager
     * is not ready.
     */
    fun fromConfig(config: ServiceConfig) {
        clientManager.configure(config)
    }

    // Sets the SSO URL and the node URLs from the policy
    fun initUrls(policy: PubPolicyBean) {
        this.policy = policy.android
        // If sso or ssoUrl is missing, the node loop is skipped and a NullPointerException is
        // thrown, though policy has already been stored; nodes lacking an id or url are dropped.
        policy.android.sso?.ssoUrl?.apply {
            // Assigning authUrl runs its setter, which builds the SSO service.
            authUrl = this
            policy.android.nodes?.filter { it.id != null && it.url != null }?.forEach {
                val id = it.id!!
                val url = UrlUtils.normalizeUrl(it.url!!) + "nsag/"
                nodeUrls[id] = url
            }
        } ?: throw NullPointerException("ssoUrl 为空， 请检查")
    }

    var portalUrl: String? = null
        set(value) {
            field = value?.let(UrlUtils::normalizeUrl)?.plus("nsag/")
            field?.let {
                initPortalApi(it)
            } ?: clearApis()
        }

    var authUrl: String? = null
        set(value) {
            // Unlike portalUrl, no "nsag/" suffix is added, and null clears only authApi.
            field = value?.let(UrlUtils::normalizeUrl)
            field?.let {
                initAuthApi(it)
            } ?: run { authApi = null }
        }

    fun clearApis() {
        portalApi = null
        authApi = null
    }

    fun initPortalApi(url: String) {
        // Checked first so that the non-null assertion on the intercepted client is reached only
        // once the manager reports ready.
        if (!clientManager.isReady) {
            val error = NSAG_ERROR.NO_INIT
            val e = NsagException(error.code, error.info, null, null)
            e.logThrowable(NsagException::class.java.simpleName) { error.info }
            throw e
        }
        val gmssl = clientManager.ppsIsGmSsl
        val client = clientManager.ppsInterceptedClient!!
        // Scalars is added before Gson so that plain String bodies are handled as text. Retrofit
        // requires url to end with "/", which normalizeUrl supplies.
        Retrofit.Builder()
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(JsonUtils.gson))
            .baseUrl(url)
            .build()
            .create(PortalApi::class.java)
            .let { portalApi = PortalService(client, url, gmssl, it) }
    }

    fun initAuthApi(url: String) {
        if (!clientManager.isReady) {
            val error = NSAG_ERROR.NO_INIT
            val e = NsagException(error.code, error.info, null, null)
            e.logThrowable(NsagException::class.java.simpleName) { error.info }
            throw e
        }
        // Uses the SSO client and its gmssl flag rather than the intercepted portal client.
        val gmssl = clientManager.ssoIsGmSsl
        val client = clientManager.ssoClient!!
        Retrofit.Builder()
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(JsonUtils.gson))
            .baseUrl(url)
            .build()
            .create(SsoApi::class.java)
            .let { authApi = AuthService(client, url, gmssl, it) }
    }

}
