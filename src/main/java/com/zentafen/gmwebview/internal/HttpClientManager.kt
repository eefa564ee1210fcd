/*
 * Builds and picks the OkHttp clients for WebView traffic. applyConfig derives clients from a base
 * client; each derived client shares this manager's dispatcher, logging interceptor and, depending
 * on config, its WebView cookie jar. For https and wss URLs, resolveClient chooses between
 * sslClient and gmvpnClient per host:port. It uses the protocol map held by KoalWebViewSdk and
 * probes the server through detectProtocol when needed. Both client fields must be assigned before
 * any lookup, since every entry point calls checkInitialized, which throws when either is null.
 * clientForUrl wraps resolveClient and falls back to the SSL client on any failure.
 */
package com.zentafen.gmwebview.internal

import android.net.Uri
import com.kl.okhttp3.gm.GmOkHttpClientBuilderFactory
import com.zentafen.gmwebview.KoalWebViewSdk
import com.zentafen.gmwebview.SslProtocol
import com.zentafen.gmwebview.WebViewClientConfig
import com.zentafen.gmwebview.internal.LogUtils.logError
import java.io.File
import java.util.concurrent.TimeUnit
import kl.ssl.gmvpn.TlsFatalAlert
import kl.ssl.gmvpn.TlsFatalAlertReceived
import kl.ssl.jsse.provider.ProvX509TrustManager
import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.Dispatcher
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import xyz.liut.logcat.LogLevel

/**
 * HTTP 客户端管理器
 */
class HttpClientManager(private val cacheDir: File?) {

    // dispatcher
    private val dispatcher = Dispatcher()

    // http client
    @JvmField
    var sslClient: OkHttpClient? = null

    /**
     * Used by detectProtocol as the probe client and returned for hosts mapped to GMVPN.
     */
    @JvmField
    var gmvpnClient: OkHttpClient? = null

    /**
     * Read once from the provider's static when the manager is constructed.
     */
    val certChainValidation = ProvX509TrustManager.validateCertChain

    // =============================================
    // CookieJar 委托
    // =============================================

    private val cookieJar = WebViewCookieJar()

    // =============================================
    // URL 协议缓存
    // =============================================

    // key: host:port, value: protocol
    private val httpConnProtocolMap get() = KoalWebViewSdk.httpConnProtocolMap
    /**
     * Read from the SDK on every access; when non-null, it is used for hosts missing from the map
     * without probing them and without storing anything.
     */
    private val defaultProtocol get() = KoalWebViewSdk.defaultProtocol

    /**
     * 应用配置到 OkHttpClient
     */
    fun applyConfig(
        base: OkHttpClient,
        config: WebViewClientConfig
    ): OkHttpClient {
        // newBuilder keeps the base client's settings, so only the parts set below are overridden.
        val builder = base.newBuilder()

        // Cookie 策略
        when (config.cookieJarSource) {
            WebViewClientConfig.CookieJarSource.AUTO -> {
                // AUTO installs the WebView cookie jar only when the base client has no cookie jar
                // of its own; WEBKIT_CM always replaces it.
                if (base.cookieJar == CookieJar.NO_COOKIES) {
                    builder.cookieJar(cookieJar)
                }
            }
            WebViewClientConfig.CookieJarSource.WEBKIT_CM -> {
                builder.cookieJar(cookieJar)
            }
            else -> { /* 保留原样 */ }
        }

        // 缓存配置
        if (base.cache == null && cacheDir != null) {
            cacheDir.mkdirs()
            // 128 * 1024 * 1024 = 134,217,728 bytes; added only when the base has no cache and a
            // directory was given.
            builder.cache(Cache(cacheDir, 128L * 1024 * 1024)) // 128MiB
        }

        // With redirects off, 3xx responses reach the caller as they are. All derived clients
        // share one dispatcher, and so share its queue and concurrency limits.
        return builder
            .followRedirects(false)
            .dispatcher(dispatcher)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(4, TimeUnit.MINUTES)
            .readTimeout(4, TimeUnit.MINUTES)
            .build()
    }

    /**
     * Serialised on this instance, so two calls for the same new host probe once; the second call
     * finds the stored entry.
     */
    @Synchronized
    fun resolveClient(url: String): OkHttpClient {
        checkInitialized()

        val uri = Uri.parse(url)
        val schema = uri.scheme?.lowercase()
        return if (schema == "https" || schema == "wss") {
            val url2 = uri.toHttpUrl()
            val key = "${url2.host}:${url2.port}"
            LogUtils.logger.println(LogLevel.DEBUG, "HttpClientManager", "httpConnProtocolMap key = $key", null)
            val (protocol, source) = when {
                // A key that is present but mapped to null forces a fresh probe every time, and
                // the result is stored.
                httpConnProtocolMap.containsKey(key) && httpConnProtocolMap[key] == null -> {
                    detectProtocol(url2).also {
                        httpConnProtocolMap[key] = it
                    }.let {
                        it to "detect0-${it.name}"
                    }
                }
                // An absent key uses the SDK default if one is set; otherwise it probes and stores
                // the result.
                httpConnProtocolMap[key] == null -> {
                    if (defaultProtocol != null) {
                        val dp = defaultProtocol!!
                        dp to "default-${dp.name}"
                    } else {
                        detectProtocol(url2).also {
                            httpConnProtocolMap[key] = it
                        }.let {
                            it to "detect-${it.name}"
                        }
                    }
                }
                else -> {
                    val v = httpConnProtocolMap[key]!!
                    v to "map-${v.name}"
                }
            }
            LogUtils.logger.println(LogLevel.INFO, "HttpClientManager", "protocol: $source", null)
            checkInitialized()
            when (protocol) {
                SslProtocol.SSL -> getSslClient()
                SslProtocol.GMVPN -> {
                    checkInitialized()
                    gmvpnClient!!
                }
            }
        } else {
            // Plain http and any other scheme always use the SSL client.
            getSslClient()
        }
    }

    fun detectProtocol(url: HttpUrl): SslProtocol {
        checkInitialized()
        return runCatching {
            checkInitialized()

            // The copy drops the application interceptors added by applyConfig, such as logging,
            // but keeps the GM TLS setup.
            val gmClient = gmvpnClient!!.newBuilder()
                .apply {
                    interceptors().clear()
                }
                .build()
            // Any completed response counts as GM support, whatever its status; the body is closed
            // unread.
            gmClient.newCall(
                Request.Builder()
                    .url(url.toString())
                    .build()
            )
                .execute()
                .close()
            LogUtils.logger.println(LogLevel.INFO, "HttpClientManager", "detectProtocol 当前服务器支持 gmssl: $url", null)
            SslProtocol.GMVPN
        }.onFailure {
            // Every failure is logged here first, including the TLS alerts handled below.
            it.logError { "okhttp 请求出错\nurl2 = $url" }
        }.getOrElse {
            // A fatal TLS alert, sent or received, means the GM handshake was refused, so the host
            // is marked SSL. Other errors such as timeouts propagate, and the map is left
            // unchanged.
            if (it is TlsFatalAlertReceived || it is TlsFatalAlert) {
                LogUtils.logger.println(LogLevel.INFO, "HttpClientManager",
                    "detectProtocol 当前服务器可能不支持 gmssl: $url: ${it.message}", null)
                return SslProtocol.SSL
            }

            LogUtils.logger.println(LogLevel.ERROR, "HttpClientManager", "detectProtocol 其它异常: $url: ${it.message}", null)
            throw it
        }
    }

    internal fun checkInitialized() {
        if (sslClient == null) {
            LogUtils.logger.println(LogLevel.ERROR, "HttpClientManager", "请先初始化 HttpClientManager#setHttpClient", null)
            throw IllegalArgumentException(Unit.toString())
        }
        if (gmvpnClient == null) {
            LogUtils.logger.println(LogLevel.ERROR, "HttpClientManager", "请先初始化 HttpClientManager#setHttpClient", null)
            throw IllegalArgumentException(Unit.toString())
        }
    }

    /**
     * Any exception from resolution, including a probe error, yields the SSL client instead of
     * failing the request.
     */
    fun clientForUrl(url: String): OkHttpClient {
        checkInitialized()

        return runCatching {
            return@runCatching resolveClient(url)
        }.getOrElse { err ->
            LogUtils.logger.println(LogLevel.ERROR, "HttpClientManager",
                "检测失败， 返回 tls\n$url\n${err.message}\n${err.javaClass}", null)
            getSslClient()
        }
    }

    fun getSslClient(): OkHttpClient {
        checkInitialized()
        return sslClient!!
    }

    /**
     * The client for one call or connection that skips the server chain check: a client on the GM
     * provider's trust manager gets the GM okhttp fork's context that trusts any chain (its host
     * name check stays), as ProvX509TrustManager's static switch would skip the check for every
     * connection in the process. Other clients, which that switch never reached, come back as they are.
     */
    fun withoutChainValidation(client: OkHttpClient): OkHttpClient {
        if (client.x509TrustManager !is ProvX509TrustManager) return client
        val trustAll = GmOkHttpClientBuilderFactory.getInstance(false).build()
        // Only the socket factory and trust manager change; interceptors, dispatcher, cookie jar
        // and timeouts carry over from the given client.
        return client.newBuilder().sslSocketFactory(trustAll.sslSocketFactory, trustAll.x509TrustManager!!).build()
    }

    /**
     * Created on first use, so the body-or-basic choice follows the logger level at that moment
     * and is not revisited later.
     */
    private val loggingInterceptor by lazy {
        HttpLoggingFactory.createLoggingInterceptor()
    }

    private object HttpLoggingFactory {
        fun createLoggingInterceptor(): HttpLoggingInterceptor {
            val interceptor = HttpLoggingInterceptor { string ->
                logHttpLine(string)
            }
            val level = if (LogUtils.logger.level == LogLevel.VERBOSE) {
                LogUtils.logger.println(LogLevel.INFO, "HttpClientManager", "log level = BODY", null)
                HttpLoggingInterceptor.Level.BODY
            } else {
                LogUtils.logger.println(LogLevel.INFO, "HttpClientManager", "log level = BASIC", null)
                HttpLoggingInterceptor.Level.BASIC
            }
            interceptor.level = level
            return interceptor
        }

        private fun logHttpLine(string: String) {
            // Lines starting with "-->" or "<--" open or close a request or response. They go out
            // at INFO with prefix "HTTP"; headers and body lines go at VERBOSE with "HTTP==>".
            val lvl = if (string.startsWith("-->") || string.startsWith("<--")) {
                LogLevel.INFO
            } else {
                LogLevel.VERBOSE
            }
            val prefix = if (string.startsWith("-->") || string.startsWith("<--")) {
                "HTTP"
            } else {
                "HTTP==>"
            }
            LogUtils.logger.println(lvl, "HttpClientManager", "$prefix$string", null)
        }
    }
}
