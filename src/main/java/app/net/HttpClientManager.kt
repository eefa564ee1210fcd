/*
 * Builds and holds the OkHttp clients used by the network layer. Every client starts from
 * newBaseBuilder, which supplies the injected cookie jar, cache, User-Agent interceptor and
 * timeouts. The intercepted builder adds the logging, Accept and login-state interceptors, and
 * applySslConfig then sets the socket factory and host check from a ServiceConfig.HostConfig.
 * configure must run before ppsClient, ppsInterceptedClient and ssoClient are non-null, and
 * isReady reports this. Only lazyClient exists without configure, and it carries no SSL settings.
 */
package app.net

import app.injection.defaultLogcat
import app.injection.logThrowable
import auth.LoginStateInterceptor
import com.zentafen.nsagsdk.ServiceConfig
import com.zentafen.nsagsdk.exception.NSAG_ERROR
import com.zentafen.nsagsdk.exception.NsagException
import com.zentafen.nsagsdk.exception.throwError
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import xyz.liut.logcat.LogLevel

/**
 * 网络层：在 configure() 中根据 ServiceConfig 构建 OkHttp 客户端。
 * SSL/TLS 统一使用 SslContextFactory.createContext()。
 *
 * VerifyType 语义：
 *   NO_VERIFY:
 *     按 sslType 创建不验证的 gmssl / tls 上下文。
 *   SYSTEM_CHAIN:
 *     使用系统默认验证；gmssl → INIT_SERVICE_TYPE_ERROR。
 *   CUSTOM_CHAIN:
 *     使用自定义证书链；证书链为空 → INIT_SERVICE_NO_CHAIN。
 *   SSL 上下文创建失败 → INIT_SERVICE_SSLCONTEXT。
 */
@Singleton
class HttpClientManager @Inject constructor(
    private val cookieJar: CookieJar,
    private val cache: Cache,
    private val loggingInterceptor: HttpLoggingInterceptor,
    private val acceptInterceptor: AcceptHeaderInterceptor,
    private val userAgentInterceptor: ClientHeaderInterceptor,
    private val loginStateInterceptor: LoginStateInterceptor,
    private val sslContextTool: SslContextFactory
) {

    /** 基础客户端：首次使用时创建，不含 SSL 配置 */
    val lazyClient by lazy {
        // Built on first access and independent of configure. It gets the base interceptor and
        // timeouts, but none of the custom SSL, logging, Accept or login-state setup.
        newBaseBuilder().build()
    }


    // ── 客户端实例 ───────────────────────────────────────────────────────────

    /** ppsClient：按 ppsConfig 构建，仅含基础 Builder 的配置 */
    var ppsClient: OkHttpClient? = null
        private set
    /** ppsInterceptedClient：按 ppsConfig 构建，带 logging、accept、loginState 拦截器 */
    var ppsInterceptedClient: OkHttpClient? = null
        private set
    /** ppsClient 的协议标识：true=国密, false=TLS */
    var ppsIsGmSsl: Boolean = false
        private set

    /** ssoClient：按 ssoConfig 构建，ssoConfig 为空时使用 ppsConfig */
    var ssoClient: OkHttpClient? = null
        private set
    /** ssoClient 的协议标识：true=国密, false=TLS */
    var ssoIsGmSsl: Boolean = false
        private set

    // ── OkHttp 构建 ──────────────────────────────────────────────────────────

    /** 基础 Builder：cookie、cache、User-Agent 拦截器、超时 */
    private fun newBaseBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
        .cookieJar(cookieJar)
        .cache(cache)
        .addInterceptor(userAgentInterceptor)
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(25, TimeUnit.SECONDS)
        .writeTimeout(8, TimeUnit.SECONDS)

    /** 带拦截器的 Builder：logging、accept、loginState */
    private fun newInterceptedBuilder(): OkHttpClient.Builder = newBaseBuilder()
        .addInterceptor(loggingInterceptor)
        .addInterceptor(acceptInterceptor)
        .addNetworkInterceptor(loginStateInterceptor)


    /** gmssl/tls 都通过 SslContextFactory 统一处理 */
    private fun applySslConfig(builder: OkHttpClient.Builder,
                               hostConfig: ServiceConfig.HostConfig
    ): OkHttpClient.Builder {
        // verifyType chooses how certificates are trusted, and sslType chooses the protocol: the
        // first createContext argument is true for GMSSL and false for TLS. A null verifyType
        // leaves the builder's SSL settings untouched, so OkHttp's platform defaults apply.
        when (hostConfig.verifyType) {
            ServiceConfig.VerifyType.NO_VERIFY -> {
                when (hostConfig.sslType) {
                    ServiceConfig.SSLType.GMSSL -> {
                        // Any failure while creating the context is wrapped in an NsagException
                        // with INIT_SERVICE_SSLCONTEXT, with the original kept as the cause. It is
                        // logged and rethrown, so configure aborts.
                        val ssl = runCatching { sslContextTool.createContext(true).trustAll() }.getOrElse {
                            val error = NSAG_ERROR.INIT_SERVICE_SSLCONTEXT
                            val exception = NsagException(error.code, error.info, null, it)
                            exception.logThrowable("NsagException") { error.info }
                            throw exception
                        }
                        defaultLogcat.println(LogLevel.INFO, "SSL", "国密不验证", null)
                        // The socket factory and the trust manager both come from the same
                        // trustAll() result, so OkHttp checks certificates with that manager.
                        builder.sslSocketFactory(ssl.sslContext.socketFactory, ssl.trustManager)
                    }
                    ServiceConfig.SSLType.TLS -> {
                        val ssl = runCatching { sslContextTool.createContext(false).trustAll() }.getOrElse {
                            val error = NSAG_ERROR.INIT_SERVICE_SSLCONTEXT
                            val exception = NsagException(error.code, error.info, null, it)
                            exception.logThrowable("NsagException") { error.info }
                            throw exception
                        }
                        defaultLogcat.println(LogLevel.INFO, "SSL", "TLS 不验证", null)
                        builder.sslSocketFactory(ssl.sslContext.socketFactory, ssl.trustManager)
                    }
                }
            }
            // For TLS the builder is left as it is, so OkHttp's default system trust is used.
            // GMSSL has no system chain here and throws INIT_SERVICE_TYPE_ERROR without a cause.
            ServiceConfig.VerifyType.SYSTEM_CHAIN -> {
                // gmssl 不支持系统链
                defaultLogcat.println(LogLevel.INFO, "SSL", "TLS 系统验证", null)
                if (hostConfig.sslType == ServiceConfig.SSLType.GMSSL) {
                    val error = NSAG_ERROR.INIT_SERVICE_TYPE_ERROR
                    val exception = NsagException(error.code, error.info, null, null)
                    exception.logThrowable("NsagException") { error.info }
                    throw exception
                }
            }
            ServiceConfig.VerifyType.CUSTOM_CHAIN -> {
                // A null chain gives null != false, which is true, and an empty chain gives true,
                // so both throw INIT_SERVICE_NO_CHAIN. Only a non-empty chain gets past, which is
                // why the !! below cannot fail.
                if (hostConfig.customCertChain?.isEmpty() != false) {
                    val error = NSAG_ERROR.INIT_SERVICE_NO_CHAIN
                    val exception = NsagException(error.code, error.info, null, null)
                    exception.logThrowable("NsagException") { error.info }
                    throw exception
                }
                when (hostConfig.sslType) {
                    ServiceConfig.SSLType.GMSSL -> {
                        val ssl = runCatching {
                            sslContextTool.createContext(true, hostConfig.customCertChain!!)
                        }.getOrElse {
                            val error = NSAG_ERROR.INIT_SERVICE_SSLCONTEXT
                            val exception = NsagException(error.code, error.info, null, it)
                            exception.logThrowable("NsagException") { error.info }
                            throw exception
                        }
                        defaultLogcat.println(LogLevel.INFO, "SSL", "国密自定义验证", null)
                        builder.sslSocketFactory(ssl.sslContext.socketFactory, ssl.trustManager)
                    }
                    ServiceConfig.SSLType.TLS -> {
                        // TLS 自定义链以 TLS 模式创建上下文
                        val ssl = runCatching {
                            sslContextTool.createContext(false, hostConfig.customCertChain!!)
                        }.getOrElse {
                            val error = NSAG_ERROR.INIT_SERVICE_SSLCONTEXT
                            val exception = NsagException(error.code, error.info, null, it)
                            exception.logThrowable("NsagException") { error.info }
                            throw exception
                        }
                        defaultLogcat.println(LogLevel.INFO, "SSL", "TLS 自定义验证", null)
                        builder.sslSocketFactory(ssl.sslContext.socketFactory, ssl.trustManager)
                    }
                }
            }
            null -> {}
        }
        // Host-name checking is set separately from verifyType: when verifyHost is false, every
        // host name is accepted, whatever chain is in use.
        if (!hostConfig.verifyHost) {
            builder.hostnameVerifier { _, _ -> true }
        }
        return builder
    }

    /**
     * 配置网络层，按 ServiceConfig 构建各客户端。
     * SSL/TLS 统一经 SslContextFactory.createContext()。
     * @throws NsagException SSL 配置失败（证书链为空、类型不支持、SSL 上下文创建失败等）
     */
    fun configure(serviceConfig: ServiceConfig) {
        val ppsConfig = serviceConfig.ppsConfig
        val ssoConfig = serviceConfig.ssoConfig ?: ppsConfig

        // ── ppsClient ──
        // 基础 Builder 与带拦截器的 Builder 各构建一个客户端，均按 ppsConfig 配置 SSL。
        ppsClient = applySslConfig(newBaseBuilder(), ppsConfig).build()
        // Each client comes from its own fresh Builder, so in OkHttp each has its own connection
        // pool and dispatcher while sharing the cookies and the cache. In the intercepted clients
        // the logging interceptor runs before AcceptHeaderInterceptor, so a logged request does
        // not show an Accept header added there. The login-state interceptor is a network
        // interceptor and sees each network request, redirects included.
        ppsInterceptedClient = applySslConfig(newInterceptedBuilder(), ppsConfig).build()

        // ── ssoClient ──
        // 按 ssoConfig 的 sslType + verifyType 单独构建，不复用 ppsClient。
        // ssoConfig 为 null 时退化为 ppsConfig（继承 pps 的 ssl 配置）。
        ssoClient = applySslConfig(newInterceptedBuilder(), ssoConfig).build()
        // The flags are set only after all three clients are built. If applySslConfig throws for
        // ssoConfig, ppsClient and ppsInterceptedClient are already replaced, while ssoClient and
        // both flags keep their earlier values (null and false on a first call, so isReady stays
        // false).
        ppsIsGmSsl = ppsConfig.sslType == ServiceConfig.SSLType.GMSSL
        ssoIsGmSsl = ssoConfig.sslType == ServiceConfig.SSLType.GMSSL
    }

    /**
     * 网络组件是否已就绪
     */
    val isReady: Boolean get() = ppsInterceptedClient != null && ssoClient != null
}
