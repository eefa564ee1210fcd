/*
 * Serves as the SDK's static entry point for logging setup, WebView POST requests, file downloads
 * and per-server protocol choice. A POST creates one random request id and uses it twice: it goes
 * into a koal-request URL parameter, and the Base64 body is registered with the client's ajax
 * bridge under that id before the WebView posts. Both downloadFile overloads build a fresh
 * HttpClientManager that holds a GM client and a TLS client, then pass it to DownloadHelper. The
 * host:port protocol map and the default protocol are shared, internal, mutable state.
 */
package com.zentafen.gmwebview

import android.net.Uri
import android.util.Base64
import android.webkit.WebView
import com.zentafen.gmwebview.internal.DownloadHelper
import com.zentafen.gmwebview.internal.HttpClientManager
import com.zentafen.gmwebview.internal.LogUtils
import com.zentafen.gmwebview.internal.appendQueryParam
import com.zentafen.gmwebview.internal.toHttpUrl
import java.util.concurrent.ConcurrentHashMap
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.random.Random
import kotlin.random.nextUInt
import kotlin.text.Charsets
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import xyz.liut.logcat.LogHandler
import xyz.liut.logcat.LogLevel
import xyz.liut.logcat.android.AndroidLogcatHandler

const val HOOK_JAVA_SCRIPT_URL = "https://sdk.example/static/main.js"

object KoalWebViewSdk {

    /**
     * 启用日志
     * @param logLevel 日志等级
     * @param logHandler 自定义日志处理
     */
    @JvmStatic
    @JvmOverloads
    fun enableLogcat(logLevel: LogLevel, logHandler: LogHandler? = null) {
        // Every tag gets this prefix, whether it goes to the caller's handler or to the Android
        // logcat handler, so a tag "Net" is logged as "GM_WV/Net".
        val logPrefix = "GM_WV/"
        LogUtils.logger.run {
            // clearHandler runs before addHandler, so the single handler chosen below is added
            // only after earlier ones are cleared.
            clearHandler()
            setLevel(logLevel)
            // A null logHandler falls back to AndroidLogcatHandler. A non-null one is wrapped so
            // that only the tag is changed before delegating.
            addHandler(logHandler?.let { LogHandler { level, tag, msg -> logHandler.log(level, logPrefix + tag, msg) } }
                ?: AndroidLogcatHandler(logPrefix))
        }
    }

    /**
     * 发送 Post 请求并指定 KoalWebViewClient
     * @receiver WebView
     * @param url String 要访问的URL地址
     * @param data ByteArray post-body 数据
     * @param koalWebViewClient KoalWebViewClient 要使用的WebViewClient
     * @throws RuntimeException KoalWebViewClient 未初始化或已释放时抛出异常
     * @throws JSONException 报文解析异常
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun WebView.postUrlWithGmWebViewClient(
        url: String,
        data: ByteArray,
        koalWebViewClient: KoalWebViewClient
    ) {
        // The id looks like "postUrl-3141592653". It is built from one random unsigned 32-bit
        // value.
        val requestId = "postUrl-${Random.nextUInt()}"
        // Despite its name, host holds the whole url plus a koal-request parameter carrying
        // requestId, and this URL is the one posted below.
        val host = url.appendQueryParam("koal-request", requestId)
        // When getImpl returns null, the method throws before anything reaches the bridge or the
        // WebView.
        val client = koalWebViewClient.getImpl()
            ?: throw RuntimeException("KoalWebViewClient 未初始化或已释放，如需继续使用请执行 KoalWebViewClient.setup() 函数进行初始化")
        // Base64.DEFAULT output wraps with line breaks, and the encoded bytes are turned into text
        // as UTF-8.
        val jsonStr = String(Base64.encode(data, Base64.DEFAULT), Charsets.UTF_8)
        // The body is registered under requestId with the "Base64" label before postUrl runs, and
        // the same id goes into the posted URL.
        client.ajaxBridge.customAjax(requestId, "Base64", jsonStr)
        // The raw data is still handed to WebView.postUrl alongside the bridge copy.
        this.postUrl(host, data)
    }

    /**
     * 获取 SDK 信息
     * @return String
     */
    @JvmStatic
    fun sdkInfo(): String = "\n" + """"
            --------------- GM-WebView-Info ---------------
            VERSION =           2.10.3.230625
            FLAVOR =            ok4
            BUILD_TYPE =        release
            OKHTTP =            4.10.0.k5
            GIT_HASH =          92b9bf816972e1964c4be716957950a18fc3d93f
            ------------------------------------------------
        """.trimIndent()

    /**
     * 是否启用 logcat 日志
     * @param enable Boolean
     */
    @Deprecated(
        "请使用新的 log 设置方法",
        replaceWith = ReplaceWith("KoalWebViewSdk.enableLogcat(logLevel: LogLevel, logHandler: LogHandler? = null)", "com.zentafen.gmwebview")
    )
    @JvmOverloads
    @JvmStatic
    fun enableLogcat(enable: Boolean, logHandler: LogHandler? = null) {
        // true maps to LogLevel.DEBUG and false to LogLevel.NO, so the new overload handles all
        // the work.
        enableLogcat(if (enable) LogLevel.DEBUG else LogLevel.NO, logHandler)
    }

    /**
     * 发送 Post 请求，使用当前的 KoalWebViewClient
     * @receiver WebView
     * @param url String
     * @param data ByteArray
     * @throws JSONException
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun WebView.postUrlWithGmWebViewClient(url: String, data: ByteArray) {
        // Because Throwable is caught, both a failed cast and any error from reading webViewClient
        // are rethrown as this RuntimeException, with the cause attached.
        val client: KoalWebViewClient = try {
            this.webViewClient as KoalWebViewClient
        } catch (t: Throwable) {
            throw RuntimeException("当前 的 WebViewClient 不是 KoalWebViewClient", t)
        }
        postUrlWithGmWebViewClient(url, data, client)
    }

    /**
     * 下载文件
     * @param gmOkHttpClient OkHttpClient.Builder
     * @param tlsOkHttpClient OkHttpClient.Builder
     * @param url String
     * @param outputFilePath String
     * @param outputFileName String?
     * @param downloadListener FileDownloadListener?
     * @param validateCertChain Boolean?
     */
    @Deprecated("本方法已废弃，请使用 downloadFile()",
        ReplaceWith(
            "    fun downloadFile(\n" +
                "        gmOkHttp: OkHttpClient,\n" +
                "        tlsOkHttp: OkHttpClient\n" +
                "        ...\n" +
                "    )",
            imports = [],
        ),
        DeprecationLevel.WARNING,
    )
    @JvmStatic
    @JvmOverloads
    fun downloadFile(
        gmOkHttpClient: OkHttpClient.Builder,
        tlsOkHttpClient: OkHttpClient.Builder,
        url: String,
        outputFilePath: String,
        outputFileName: String? = null,
        downloadListener: FileDownloadListener?,
        validateCertChain: Boolean? = null
    ) {
        // This overload builds both builders and applies a default WebViewClientConfig, with no
        // caller config.
        val client = HttpClientManager(null).also {
            val wcc = WebViewClientConfig.Builder().build()
            // The GM builder fills gmvpnClient and the TLS builder fills sslClient, and each
            // passes through applyConfig first.
            it.gmvpnClient = it.applyConfig(gmOkHttpClient.build(), wcc)
            it.sslClient = it.applyConfig(tlsOkHttpClient.build(), wcc)
        }
        // Request.Builder().url throws IllegalArgumentException for a malformed url before
        // DownloadHelper is called.
        return DownloadHelper.startDownload(
            downloadListener, client, validateCertChain, outputFilePath, outputFileName, Request.Builder().url(url).build()
        )
    }

    /**
     * The key is "host:port" and the value is the protocol registered for it. ConcurrentHashMap
     * allows registration and lookup from different threads without external locking.
     */
    internal val httpConnProtocolMap = ConcurrentHashMap<String, SslProtocol>()

    /**
     * 设置服务协议
     * @param urls Array<out Pair<String, SslProtocol>>
     */
    @JvmStatic
    fun addServiceProtocolList(vararg urls: Pair<String, SslProtocol>) {
        urls.forEach {
            // Path and query are dropped, so every URL with the same host and port maps to one
            // entry.
            val url = Uri.parse(it.first).toHttpUrl()
            val key = "${url.host}:${url.port}"
            // A duplicate key overwrites the earlier entry, so within one call the last pair for a
            // host:port wins.
            httpConnProtocolMap[key] = it.second
            LogUtils.logger.println(LogLevel.DEBUG, "KoalWebViewSdk", "httpConnProtocolMap key = $key, value = ${httpConnProtocolMap[key]}", null)
        }
    }

    @JvmStatic
    fun removeServiceProtocolList(vararg urls: String) {
        // Keys are derived the same way as in addServiceProtocolList, so any URL on the registered
        // host and port removes the entry. An absent key is a no-op.
        urls.forEach {
            val url = Uri.parse(it).toHttpUrl()
            val key = "${url.host}:${url.port}"
            httpConnProtocolMap.remove(key)
            LogUtils.logger.println(LogLevel.DEBUG, "KoalWebViewSdk", "httpConnProtocolMap remove key = $key", null)
        }
    }

    @Volatile
    internal var defaultProtocol: SslProtocol? = null

    @JvmStatic
    fun setDefaultProtocol(protocol: SslProtocol?) {
        defaultProtocol = protocol
    }

    /**
     * 下载文件
     * @param gmOkHttpClient OkHttpClient
     * @param tlsOkHttpClient OkHttpClient
     * @param url String
     * @param outputFilePath String
     * @param outputFileName String?
     * @param downloadListener FileDownloadListener?
     * @param validateCertChain Boolean?
     * @param config WebViewClientConfig
     */
    @JvmStatic
    @JvmOverloads
    fun downloadFile(
        gmOkHttpClient: OkHttpClient,
        tlsOkHttpClient: OkHttpClient,
        url: String,
        outputFilePath: String,
        outputFileName: String? = null,
        downloadListener: FileDownloadListener?,
        validateCertChain: Boolean? = null,
        config: WebViewClientConfig = WebViewClientConfig.Builder().build()
    ) {
        // The caller's built clients and config go through applyConfig unchanged, so GM and TLS
        // downloads share one config.
        val client = HttpClientManager(null).also {
            it.gmvpnClient = it.applyConfig(gmOkHttpClient, config)
            it.sslClient = it.applyConfig(tlsOkHttpClient, config)
        }
        return DownloadHelper.startDownload(
            downloadListener, client, validateCertChain, outputFilePath, outputFileName, Request.Builder().url(url).build()
        )
    }

}
