/*
 * Verifies user identity and keeps the login state for the app. login picks a LoginService from
 * the runtime type of the LoginParams, starts it, and moves the shared GlobalLoginState from
 * Logging to Logged, or to NotLogged on any failure. The manager also observes that state: Logged
 * schedules the ticket background job, and NotLogged clears cookies, the key service, the session
 * and the params. Call login first, because it registers the observer and sets the terminal info
 * that selectLoginHandler reads. Plain API calls go through doSomeReqSafely, which turns transport
 * and parse exceptions into NSAG errors.
 */
package auth

import app.net.SslContextFactory
import app.belvano.remote.SessionManager
import app.util.PathProvider
import android.app.Application
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.zentafen.nsagsdk.DingTalkLoginParams
import com.zentafen.nsagsdk.KeyLoginParams
import com.zentafen.nsagsdk.LoginParams
import com.zentafen.nsagsdk.LoginState
import com.zentafen.nsagsdk.Observer
import com.zentafen.nsagsdk.P12LoginParams
import com.zentafen.nsagsdk.PasswdLoginParams
import com.zentafen.nsagsdk.PkiLoginParams
import com.zentafen.nsagsdk.SmfLoginParams
import com.zentafen.nsagsdk.SmsLoginParams
import com.zentafen.nsagsdk.WeChatLoginParams
import com.zentafen.nsagsdk.exception.NSAG_ERROR
import com.zentafen.nsagsdk.exception.throwError
import com.zentafen.nsagsdk.exception.throwNsagError
import com.zentafen.nsagsdk.remote.entity.TGTStatusBean
import com.zentafen.nsagsdk.remote.entity.local.TerminalInfoBean
import com.zentafen.nsagsdk.remote.params.RegisterParams
import com.zentafen.nsagsdk.remote.params.SendVerifyCodeParams
import com.zentafen.nsagsdk.sso.TicketsDaemonService
import di.application.KeyService
import di.application.KeyServiceRouter
import java.io.IOException
import java.net.CookieStore
import javax.inject.Inject
import javax.inject.Singleton
import javax.net.ssl.SSLException
import kl.ssl.gmvpn.TlsException
import app.injection.defaultLogcat
import app.injection.logThrowable
import login.DingTalkTicketFetcher
import login.KeyLoginTask
import login.LoginService
import login.PasswdLoginTask
import login.SmsLoginTask
import login.SslCasLoginTask
import login.WeChatLoginTask
import okhttp3.ResponseBody
import retrofit2.HttpException
import xyz.liut.logcat.LogLevel

/*
用于校验用户身份和管理用户登录态
 */
@Singleton
class AuthManager @Inject constructor(
    private val serviceManager: SessionManager,
    private val cookieStore: CookieStore,
    private val keyServiceRouter: KeyServiceRouter,
    private val sslContextTool: SslContextFactory,
    private val loginState: GlobalLoginState,
    private val application: Application,
    private val terminalInfoProvider: TerminalInfoProvider,
    private val ticketDaemonScheduler: TicketsDaemonScheduler,
) : Observer<LoginState> {

    /**
     * The active login task, or null when logged out; update sets it back to null on NotLogged.
     */
    @Volatile
    private var session: LoginService? = null

    /**
     * Set only after the session has started, so it stays null while a login is still running or
     * has failed.
     */
    var loginParams: LoginParams? = null
        private set
    /**
     * Set by login before selectLoginHandler reads it; calling selectLoginHandler before any login
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var terminalInfoBean: TerminalInfoBean

    /**
     * Only key logins fill this; it is closed and cleared before each new handler is chosen and
     * again on logout.
     */
    private var keyService: KeyService<*>? = null

    @Volatile
    var lastCheckTime: Long = 0L
        private set

    @Volatile
    var tgtStatus: TGTStatusBean? = null
        private set

    fun getTicketDaemonScheduler(): TicketsDaemonScheduler {
        return ticketDaemonScheduler
    }

    suspend fun login(loginParams: LoginParams, terminalInfoBean: TerminalInfoBean? = null) {
        loginState.state.addObserver(this@AuthManager)
        this.terminalInfoBean = terminalInfoBean ?: terminalInfoProvider.getTerminalInfo()

        // This check sits outside the try, so a rejected second call does not reset the running
        // login to NotLogged.
        if (isLogging()) NSAG_ERROR.AUTH_ERROR_LOGGING.throwError("请勿打扰")
        try {
            // 登录时先设置一下状态 再更新
            loginState.updateState(LoginState.Logging)
            selectLoginHandler(loginParams)
            // 是否马上建立好连接 如果这里失败了也可以让用户自己重试
            session?.start()
            this@AuthManager.loginParams = loginParams
            loginState.updateState(LoginState.Logged)
        } catch (e: Throwable) {
            // Going to NotLogged makes update drop the half-built session and key service, and
            // then the original error is rethrown.
            loginState.updateState(LoginState.NotLogged)
            throw e
        }
    }

    suspend fun logout() {
        session?.stop()
        loginState.updateState(LoginState.NotLogged)
        defaultLogcat.println(LogLevel.INFO, "AuthManager", "logout() called", null)
    }

    fun getLoginName(): String? {
        return this.loginParams?.name
    }

    fun getSessionToken(): String? {
        // 没登录的时候 就没有 Ticket
        return this.session?.tgtId
    }

    /**
     * Returns the earlier of the idle and live expiry times; for example, idle 1000 and live 5000
     * give 1000. It returns 0 until checkSessionValid has stored a status.
     */
    fun getSessionExpireTime(): Long {
        val idleExpireTimestamp = tgtStatus?.idleExpire ?: 0L
        val liveExpireTimestamp = tgtStatus?.liveExpire ?: 0L
        return idleExpireTimestamp.coerceAtMost(liveExpireTimestamp)
    }

    // 查询 TGT 状态并记录查询时间 返回会话是否仍有效
    suspend fun checkSessionValid(): Boolean {
        // A non-null token means session is non-null, so the requireNotNull below cannot fail
        // after this check passes.
        if (getSessionToken() == null) NSAG_ERROR.COMMON_UN_LOGIN.throwError()
        val status = requireNotNull(session).queryTgtStatus()
        // Both fields are written only after the query succeeds; if it throws, the previous check
        // time and status stay as they were.
        lastCheckTime = System.currentTimeMillis()
        tgtStatus = status
        return !status.expired
    }

    suspend fun renewSession() {
        requireNotNull(session).renew()
    }

    suspend fun sendVerifyCode(mobile: String, captcha: String): JsonObject {
        return doSomeReqSafely {
            serviceManager.authApiOrThrow.sendVerifyCode(
                SendVerifyCodeParams(
                    mobile,
                    captcha
                )
            )
        }
    }

    suspend fun getQrStatus(code: String): JsonObject {
        return requireNotNull(session) { "请先登录" }.getQrStatus(code)
    }

    suspend fun cancelQrLogin(code: String): String {
        return requireNotNull(session) { "请先登录" }.cancelQrLogin(code)
    }


    suspend fun register(registerParams: RegisterParams): JsonElement {
        return doSomeReqSafely {
            serviceManager.authApiOrThrow.register(registerParams)
        }
    }

    suspend fun confirmQrLogin(code: String): String {
        return requireNotNull(session) { "请先登录" }.confirmQrLogin(code)
    }

    suspend fun fetchCaptchaImage(): ResponseBody {
        return doSomeReqSafely {
            serviceManager.authApiOrThrow.getCaptcha()
        }
    }

    /**
     * Every task gets the same Base64 terminal info string.
     */
    fun selectLoginHandler(loginParams: LoginParams) {
        keyService?.close()
        keyService = null
        val params = terminalInfoBean.toBase64String()

        session = when (loginParams) {
            is PasswdLoginParams -> PasswdLoginTask(loginParams, serviceManager, params)
            is SmsLoginParams -> SmsLoginTask(loginParams, serviceManager, params)
            is DingTalkLoginParams -> DingTalkTicketFetcher(loginParams, serviceManager, params)
            is WeChatLoginParams -> WeChatLoginTask(loginParams, serviceManager, params)
            is KeyLoginParams -> {
                // Each KeyService cast below relies on the router returning a service for these
                // params.
                keyService = keyServiceRouter.getServiceFor<KeyService<*>>(loginParams)

                when (loginParams.authType) {
                    KeyLoginParams.AuthType.CAS_SIGN -> KeyLoginTask(loginParams, keyService as KeyService<*>, serviceManager, params)
                    KeyLoginParams.AuthType.CAS_SSL -> SslCasLoginTask(loginParams, keyService as KeyService<*>, sslContextTool, serviceManager, params)
                    // ONLY_SSL has no login task here and is rejected like an unknown parameter
                    // type.
                    KeyLoginParams.AuthType.ONLY_SSL -> NSAG_ERROR.AUTH_ERROR.throwError()
                }
            }
            else -> NSAG_ERROR.AUTH_ERROR.throwError()
        }
    }

    // 仅能检查登录状态 而不检查Ticket状态
    fun isLogging(): Boolean = loginState.state.value == LoginState.Logging


    /**
     * Reacts to GlobalLoginState changes while registered; login adds the observer and NotLogged
     * removes it.
     */
    override fun update(data: LoginState) {
        defaultLogcat.println(LogLevel.INFO, "AuthManager", "登录状态变更: ${data.name}", null)
        when (data) {
            LoginState.Logged -> runIfNotNsagApp {
                // 登录后启动 Ticket 后台作业
                getTicketDaemonScheduler().apply {
                    setJobClass(TicketsDaemonService::class.java)
                    scheduleJob()
                }
            }
            LoginState.NotLogged -> {
                cookieStore.removeAll()
                keyService?.close()
                keyService = null
                session = null
                loginParams = null
                // Unregistering here means that login must add the observer again on its next
                // call.
                loginState.state.deleteObserver(this)
                runIfNotNsagApp {
                    // 只要登出了 就取消后台作业
                    getTicketDaemonScheduler().cancelJob()
                }
            }
            else -> noOp() // 其他状态先不在这里做
        }
    }

    /**
     * Does nothing; update uses it for the states it leaves alone.
     */
    fun noOp() {}

    private inline fun runIfNotNsagApp(block: () -> Unit) {
        // The block runs only when the package name is neither the app id nor the app id with 2
        // appended. Failures are logged rather than thrown, so a scheduler error cannot break a
        // state change.
        if (application.packageName != PathProvider.getAppId() && application.packageName != PathProvider.getAppId()+2) {
            runCatching(block).onFailure { it.logThrowable("runIfNotNsagApp") }
        }
    }

}

// 把请求异常统一转换为 NSAG 异常抛出
private suspend inline fun <T> AuthManager.doSomeReqSafely(block: AuthManager.() -> T): T = try {
    block()
} catch (e: Throwable) {
    // The SSL types are matched before IOException because SSLException is a subclass of it. Any
    // other throwable is rethrown unchanged.
    when (e) {
        is SSLException, is TlsException, is org.bouncycastle.tls.TlsException -> NSAG_ERROR.COMMON_SSL.throwError(e.message, e)
        is HttpException -> e.throwNsagError()
        is IOException -> NSAG_ERROR.COMMON_NET.throwError(e.message, e)
        is JsonParseException -> NSAG_ERROR.COMMON_PARSE.throwError(e.message, e)
        else -> throw e
    }
}
