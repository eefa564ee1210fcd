/*
 * Implements the SDK's public API by handing work to injected collaborators: login and logout go
 * to AuthManager, server setup to PolicyRepository, and the VPN session to VpnSessionManager.
 * Calls that need suspend functions wrap them in runBlocking, so they hold the calling thread
 * until finished. Each operation runs through wrapVpnThrows, so callers get NsagException no
 * matter where the failure began. init must run first because it calls SdkInjector.init and
 * registers this instance, and connect also needs an earlier successful login.
 */
package app.injection

import android.content.Context
import android.os.Build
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
import com.zentafen.nsagvpn.pasovat.Pasovat
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import xyz.liut.logcat.LogLevel

const val TAG = "NsagSdkImpl"

/**
 * Only writes the startup banner to the log and sets up nothing else.
 */
fun init(context: Context) {
    context.logInit()
}


fun Context.logInit() {
    // Each banner line is written at ASSERT level under TAG.
    val log: (String) -> Unit = { msg -> defaultLogcat.println(LogLevel.ASSERT, TAG, msg, null) }
    log("=============== NsagSdk Init =================")
    log("BRAND = ${Build.BRAND}")
    log("MODEL = ${Build.MODEL}")
    log("VERSION.RELEASE = ${Build.VERSION.RELEASE}")
    log("VERSION.SDK_INT = ${android.os.Build.VERSION.SDK_INT}")
    log("APPLICATION_ID = ${packageName}")
    log("DEBUG = false")
    log("BUILD_TYPE = release")
    log("GIT_HASH = eec84d1fe1cc97662cefe9393871f4d03c002011")
    log("VERSION_NAME = 1.4.4.220913")
    log("=================================================")
    log("\n${Pasovat.version()}")
}

public class NsagSdkImpl : NsagSdkApi {
    /**
     * These four fields are injected, and reading any of them before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    public lateinit var ppsManager: PolicyRepository

    @Inject
    public lateinit var authManager: AuthManager

    @Inject
    public lateinit var globalLoginState: GlobalLoginState

    @Inject
    public lateinit var nsagVpnManager: VpnSessionManager

    /**
     * Lazy so that nsagVpnManager is not read at construction, before injection; the first value
     * is cached, so later changes to the manager's observable are not seen.
     */
    private val vpnStateLazy = lazy { nsagVpnManager.stateObservable }

    override val vpnStateObservable: VpnStateObservable
        get() = vpnStateLazy.value

    private val trafficLazy = lazy { nsagVpnManager.callbackHolder }

    override val trafficObservable: TrafficObservable
        get() = trafficLazy.value

    override fun connect(vpnConfig: VpnConfig) = runBlocking {
        defaultLogcat.println(LogLevel.INFO, "NsagSdkImpl", "connect() called, with vpnConfig = ${vpnConfig}", null)
        wrapVpnThrows {
            if (!globalLoginState.isLoggedIn()) {
                defaultLogcat.println(LogLevel.ERROR, null, "当前未登录", null)
                throwError(NSAG_ERROR.VPN_UN_LOGIN)
            }
            // Both policy calls run in turn on the blocked thread; if either one fails,
            // startSession is never reached and the error arrives already mapped by
            // PolicyRepository.
            val vpnIp = ppsManager.getVpnIp()
            val myPolicy = ppsManager.getMyPolicy()
            nsagVpnManager.startSession(vpnIp.ip, myPolicy.dns, myPolicy.appResources, vpnConfig)
        }
    }

    override fun disconnect() {
        defaultLogcat.println(LogLevel.INFO, "NsagSdkImpl", "disconnect() called", null)
        wrapVpnThrows {
            nsagVpnManager.closeSession()
        }
    }

    /**
     * Read from NsagVpnService on each access, not from vpnStateObservable.
     */
    override val currentVpnState: VpnState
        get() = NsagVpnService.state

    override val loginStateObservable: Observable<LoginState>
        get() = globalLoginState.state

    /**
     * Calls getSession on each access, unlike the lazily cached observables above.
     */
    override val sessionTrafficObservable: Observable<SessionsBean>
        get() = nsagVpnManager.getSession()

    override fun init(context: Context) {
        val packageName = context.packageName
        // The check runs before SdkInjector or the crypto providers are set up, so a rejected app
        // initializes nothing.
        if (packageName.contains(PathProvider.ConfigReader.getForbiddenPackage())) {
            throw IllegalAccessException("app 不应该使用本接口")
        }
        SdkInjector.init(context)
        // Registers this instance as the injector's api, so SdkInjector must be initialized first.
        SdkInjector.api = this
        // install is idempotent, so repeated init calls register providers only once.
        CryptoProviders.install()
    }

    /**
     * runBlocking throws InterruptedException if the waiting thread is interrupted, and the
     * annotation makes that visible to Java callers.
     */
    @Throws(InterruptedException::class)
    override fun login(loginParams: LoginParams) = runBlocking {
        defaultLogcat.println(LogLevel.INFO, "NsagSdkImpl", "login() called, with loginParams.name = ${loginParams.name}", null)
        wrapVpnThrows {
            authManager.login(loginParams)
        }
    }

    @Throws(InterruptedException::class)
    override fun logout() = runBlocking {
        defaultLogcat.println(LogLevel.INFO, "NsagSdkImpl", "logout() called", null)
        wrapVpnThrows {
            // The VPN is stopped before logout; if closeSession throws, logout is skipped and the
            // error is rethrown.
            nsagVpnManager.closeSession()
            authManager.logout()
        }
    }

    override fun setHost(host: String, port: Int, serviceConfig: ServiceConfig) = runBlocking {
        defaultLogcat.println(LogLevel.INFO, "NsagSdkImpl", "setHost() called, with server = $host:$port, serviceConfig = $serviceConfig", null)
        wrapVpnThrows {
            val server = "https://$host:$port"
            ppsManager.configure(server, serviceConfig)
            // Runs after configure so the refresh goes to the new server.
            ppsManager.updatePubPolicy()
        }
    }

    override fun updateNotification(notificationTitle: String, notificationText: String) {
        defaultLogcat.println(LogLevel.INFO, "NsagSdkImpl", "updateNotification() called, with notificationTitle = $notificationTitle", null)
        wrapVpnThrows {
            defaultLogcat.println(LogLevel.INFO, null, "updateNotification: notificationTitle = $notificationTitle, notificationText = $notificationText, currentVpnState = ${currentVpnState.name}", null)
            // Enum comparison follows declaration order, so the notification appears only for
            // states strictly after STARTING and before STOPPED, and never in either of those two.
            if (currentVpnState > VpnState.STARTING && currentVpnState < VpnState.STOPPED) {
                nsagVpnManager.showNotification(notificationTitle, notificationText)
            }
        }
    }

    // Passes NsagException through unchanged and reports any other failure as COMMON_UNKNOWN.
    private inline fun wrapVpnThrows(block: () -> Unit) {
        // Because the function is inline, the block can call suspend functions when it runs inside
        // runBlocking; the catch takes every Throwable, including Errors and cancellation.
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
