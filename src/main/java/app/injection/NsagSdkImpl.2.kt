package app.injection

import android.content.Context
import app.inject.TrafficObservable
import app.inject.VpnSessionManager
import app.inject.VpnStateObservable
import app.util.PathProvider
import auth.AuthManager
import auth.GlobalLoginState
import com.zentafen.nsagsdk.LoginParams
import com.zentafen.nsagsdk.LoginState
import com.zentafen.nsagsdk.NsagSdkApi
import com.zentafen.nsagsdk.Observable
import com.zentafen.nsagsdk.ServiceConfig
import com.zentafen.nsagsdk.VpnConfig
import com.zentafen.nsagsdk.VpnState
import com.zentafen.nsagsdk.exception.NSAG_ERROR
import com.zentafen.nsagsdk.exception.NsagException
import com.zentafen.nsagsdk.exception.throwError
import com.zentafen.nsagsdk.remote.entity.local.SessionsBean
import com.zentafen.nsagsdk.vpn.NsagVpnService
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import xyz.liut.logcat.LogLevel

public class NsagSdkImpl : NsagSdkApi {
    @Inject
    public lateinit var ppsManager: Auth

    @Inject
    public lateinit var authManager: AuthManager

    @Inject
    public lateinit var globalLoginState: GlobalLoginState

    @Inject
    public lateinit var nsagVpnManager: VpnSessionManager

    /**
     * Lazy defers reading the injected manager until first use, so injection must have happened by
     * then; later calls keep returning the first observable.
     */
    private val vpnStateLazy = lazy { nsagVpnManager.stateObservable }

    override fun getVpnStateObservable(): VpnStateObservable {
        return vpnStateLazy.value
    }

    private val trafficLazy = lazy { nsagVpnManager.callbackHolder }

    override fun getTrafficObservable(): TrafficObservable {
        return trafficLazy.value
    }

    /**
     * runBlocking blocks the calling thread until the suspending fetches and startVpn finish.
     */
    override fun connect(vpnConfig: VpnConfig) = runBlocking {
        logcat.println(LogLevel.INFO, "NsagSdkImpl", "connect() called, with vpnConfig = ${vpnConfig}", null)
        wrapVpnThrows {
            // Checked before any network fetch, so an unlogged caller gets VPN_UN_LOGIN rather
            // than a fetch failure.
            if (!globalLoginState.isLoggedIn()) {
                logcat.println(LogLevel.ERROR, null, "当前未登录", null)
                throwError(NSAG_ERROR.VPN_UN_LOGIN)
            }
            val vpnIp = ppsManager.fetchVpnIp()
            val myPolicy = ppsManager.fetchMyPolicy()
            nsagVpnManager.startVpn(vpnIp.ip, myPolicy.dns, myPolicy.appResources, vpnConfig)
        }
    }

    override fun disconnect() {
        logcat.println(LogLevel.INFO, "NsagSdkImpl", "disconnect() called", null)
        wrapVpnThrows {
            nsagVpnManager.stopVpn()
        }
    }

    override fun getCurrentVpnState(): VpnState {
        return NsagVpnService.state
    }

    override fun getLoginStateObservable(): Observable<LoginState> {
        return globalLoginState.state
    }

    override fun getSessionTrafficObservable(): Observable<SessionsBean> {
        TODO("Not yet implemented")
    }

    override fun init(context: Context) {
        val packageName = context.packageName
        // The check runs before KeyService or HttpClientConfig are set up, so a rejected app
        // initializes nothing.
        if (packageName.contains(PathProvider.ConfigReader.getForbiddenPackage())) {
            throw IllegalAccessException("app 不应该使用本接口")
        }
        KeyService.init(context)
        // Registers this instance as the manager's api, so KeyService must be initialized first.
        KeyService.getManager().api = this
        HttpClientConfig.init(context)
    }

    @Throws(InterruptedException::class)
    override fun login(loginParams: LoginParams) = runBlocking {
        logcat.println(LogLevel.INFO, "NsagSdkImpl", "login() called, with loginParams.name = ${loginParams.name}", null)
        wrapVpnThrows {
            authManager.login(loginParams)
        }
    }

    @Throws(InterruptedException::class)
    override fun logout() = runBlocking {
        logcat.println(LogLevel.INFO, "NsagSdkImpl", "logout() called", null)
        wrapVpnThrows {
            // The VPN is stopped before logout2; if stopVpn throws, logout2 is skipped and the
            // error is rethrown.
            nsagVpnManager.stopVpn()
            authManager.logout2()
        }
    }

    override fun setHost(host: String, port: Int, serviceConfig: ServiceConfig) = runBlocking {
        logcat.println(LogLevel.INFO, "NsagSdkImpl", "setHost() called, with server = $host:$port, serviceConfig = $serviceConfig", null)
        wrapVpnThrows {
            val server = "https://$host:$port"
            ppsManager.setServer(server, serviceConfig)
            // Runs after setServer so the refresh goes to the new server.
            ppsManager.refreshConfig()
        }
    }

    override fun updateNotification(notificationTitle: String, notificationText: String) {
        logcat.println(LogLevel.INFO, "NsagSdkImpl", "updateNotification() called, with notificationTitle = $notificationTitle", null)
        wrapVpnThrows {
            logcat.println(LogLevel.INFO, null, "updateNotification: notificationTitle = $notificationTitle, notificationText = $notificationText, currentVpnState = ${getCurrentVpnState().name}", null)
            // Compares by enum order: a notification is shown only for states declared strictly
            // between STARTING and STOPPED.
            if (getCurrentVpnState() > VpnState.STARTING && getCurrentVpnState() < VpnState.STOPPED) {
                nsagVpnManager.showNotification(notificationTitle, notificationText)
            }
        }
    }

    // Passes NsagException through unchanged and reports any other failure as COMMON_UNKNOWN.
    private inline fun wrapVpnThrows(block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            if (e is NsagException) {
                throw e
            }
            throwError(NSAG_ERROR.COMMON_UNKNOWN, e.message, e)
        }
    }
}
