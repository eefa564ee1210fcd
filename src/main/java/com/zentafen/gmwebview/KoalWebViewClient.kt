/*
 * Routes a WebView's http and https resource loads through OkHttp-based interception instead of
 * the WebView's own network stack. `setup` must run first. It builds an `HttpClientManager` around
 * two configured clients (GM SSL and TLS), creates the JavaScript bridges and an `HttpInterceptor`
 * that share that manager, and installs this object as the WebView's client.
 * `shouldInterceptRequest` then hands each http/https request to the interceptor, unless
 * `useDefaultWebView` is set or the interceptor is null, in which case it returns null. `release`
 * drops the interceptor, cancels pending calls and clears bridge state, so later requests fall
 * back to the WebView's own loading.
 */
package com.zentafen.gmwebview

import android.annotation.SuppressLint
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.zentafen.gmwebview.internal.ErrorFunHolder
import com.zentafen.gmwebview.internal.HtmlInjector
import com.zentafen.gmwebview.internal.HttpClientManager
import com.zentafen.gmwebview.internal.HttpInterceptor
import com.zentafen.gmwebview.internal.LogUtils
import com.zentafen.gmwebview.internal.jsbridge.AjaxBridge
import com.zentafen.gmwebview.internal.jsbridge.FileBridge
import com.zentafen.gmwebview.internal.jsbridge.LogBridge
import com.zentafen.gmwebview.internal.jsbridge.WebSocketBridge
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import xyz.liut.logcat.LogLevel

/**
 * 基于 android.webkit.WebViewClient 实现的WebView客户端。
 *
 * 说明：此客户端使用 android.webkit.WebViewClient 作为WebView客户端，只支持自定义 http/https 请求和资源拦截。
 * 对于其它scheme请求暂不支持自定义处理。
 */
@Suppress(
    "LeakingThis", "unused", "MemberVisibilityCanBePrivate", "DeprecatedCallableAddReplaceWith"
)
open class KoalWebViewClient : android.webkit.WebViewClient() {
    /**
     * Volatile because `shouldInterceptRequest` reads it on a WebView worker thread while the app
     * may set it from another thread. When true, every request returns null, so the WebView
     * fetches it itself.
     */
    @Volatile
    var useDefaultWebView: Boolean = false

    /**
     * Assigned only in `setup`. Any member that reads this or the other lateinit fields before
     * `setup` throws `UninitializedPropertyAccessException`.
     */
    private lateinit var httpClientManager: HttpClientManager

    /**
     * WebView客户端适配器实现
     */
    @Volatile
    private var impl: HttpInterceptor? = null

    /**
     * 配置
     */
    private lateinit var config: WebViewClientConfig

    private lateinit var fileBridge: FileBridge

    /**
     * html 注入助手
     */
    private lateinit var htmlInjector: HtmlInjector

    /**
     * AJAX Over NativeFetch 桥接处理
     */
    private lateinit var ajaxBridge: AjaxBridge

    /**
     * HTML WebSocket 代理
     */
    private lateinit var wsBridge: WebSocketBridge

    /**
     * @param uriList 选择的文件 uri 数组
     */
    fun addFileUri(uriList: Array<Uri>) {
        // Appends the picked URIs to the list the file bridge holds, so it needs `setup` to have
        // created `fileBridge`.
        this.fileBridge.inputFileUriList.addAll(uriList)
    }

    /**
     * Rebuilds the response with the same MIME type, encoding, status, reason and headers. Only
     * the body is passed through the HTML injector, which reads the original data stream.
     */
    @Throws(IOException::class)
    fun WebResourceResponse.injectGmsslScript(): WebResourceResponse =
        WebResourceResponse(
            mimeType, encoding, statusCode, reasonPhrase, responseHeaders, htmlInjector.injectHtml(
                data, encoding, config.useJsoup, null
            )
        )

    /**
     * 释放所有资源，请在 onDestory 中执行
     */
    fun release() {
        // Cleared first, so any request that arrives during the cleanup below already returns null
        // instead of reaching the interceptor.
        impl = null
        httpClientManager.checkInitialized()
        // The `!!` throws if a client was never assigned; `setup` assigns both. `cancelAll` stops
        // queued and running calls on that client's dispatcher.
        httpClientManager.gmvpnClient!!.dispatcher?.cancelAll()
        httpClientManager.sslClient!!.dispatcher?.cancelAll()
        ajaxBridge.bodies.clear()
        ajaxBridge.calls.clear()
        wsBridge.closeAll()
    }

    /**
     * @param webView 加载数据的 WebView 实例
     * @param gmOkHttp 支持国密SSL协议服务请求客户端
     * @param tlsOkHttp 支持国际通用TLS协议服务请求客户端
     * @param config 配置信息
     */
    @SuppressLint("SetJavaScriptEnabled")
    @JvmOverloads
    fun setup(
        webView: WebView,
        gmOkHttp: OkHttpClient,
        tlsOkHttp: OkHttpClient,
        config: WebViewClientConfig = WebViewClientConfig.Builder().build(),
    ) {
        LogUtils.logger.println(LogLevel.INFO, "KoalWebViewClient", "setup called.", null)
        this.config = config
        LogUtils.logger.println(LogLevel.INFO, "KoalWebViewClient", "WebViewClientConfig = $config", null)

        val cacheDir = webView.context.cacheDir
        val cacheDirectory = File(cacheDir, "KoalWebView")

        // A fresh manager per `setup` call. Calling `setup` again replaces it without cancelling
        // calls on the previous clients.
        httpClientManager = HttpClientManager(cacheDirectory)
        httpClientManager.gmvpnClient =
            httpClientManager.applyConfig(gmOkHttp, config = this.config)
        httpClientManager.sslClient =
            httpClientManager.applyConfig(tlsOkHttp, config = this.config)

        this.htmlInjector = HtmlInjector(webView.context.applicationContext)

        // The bridges are built in dependency order: `wsBridge` takes `fileBridge` and
        // `httpClientManager`, so both must exist before it.
        val logBridge = LogBridge()

        fileBridge = FileBridge(webView.context)
        ajaxBridge = AjaxBridge(webView)
        wsBridge = WebSocketBridge(
            webView, errorFunHolder, httpClientManager, fileBridge
        )

        // Expose the bridges to JavaScript
        webView.addJavascriptInterface(logBridge, "_logBridge")
        // Each bridge is bound to the page's window object under the given name, which page
        // scripts use to reach it.
        webView.addJavascriptInterface(fileBridge, "_fileBridge")
        webView.addJavascriptInterface(ajaxBridge, "_ajaxBridge")
        webView.addJavascriptInterface(wsBridge, "_wsBridge")

        // Assigned after every field it depends on is set, so a non-null `impl` seen by
        // `shouldInterceptRequest` means the bridges and manager are ready.
        impl = HttpInterceptor(
            webView = webView,
            errorFunHolder = errorFunHolder,
            httpClientManager = httpClientManager,
            config = config,
            fileBridge = fileBridge,
            htmlInjector = htmlInjector,
            ajaxBridge = ajaxBridge
        )

        /// 注入
        webView.webViewClient = this
    }

    /**
     * @param webView 加载数据的 WebView 实例
     * @param gmOkHttpBuilder 支持国密SSL协议服务请求客户端
     * @param tlsOkHttpBuilder 支持国际通用TLS协议服务请求客户端
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Deprecated(
        "本方法已废弃，请使用 setup()", ReplaceWith(
            """
                fun setup(
                    webView: WebView,
                    gmOkHttp: OkHttpClient,
                    tlsOkHttp: OkHttpClient
                )
          """
        )
    )
    /**
     * Builds both clients from the builders and uses the default configuration, since this
     * overload takes no config.
     */
    fun setup(
        webView: WebView,
        gmOkHttpBuilder: OkHttpClient.Builder,
        tlsOkHttpBuilder: OkHttpClient.Builder,
    ) {
        setup(webView, gmOkHttpBuilder.build(), tlsOkHttpBuilder.build())
    }

    /**
     * Swaps both clients, re-applying the stored config. It requires `setup` to have run and does
     * not cancel calls on the replaced clients.
     */
    fun updateHttpClient(gmOkHttp: OkHttpClient, tlsOkHttp: OkHttpClient) {
        httpClientManager.gmvpnClient =
            httpClientManager.applyConfig(gmOkHttp, config = this.config)
        httpClientManager.sslClient =
            httpClientManager.applyConfig(tlsOkHttp, config = this.config)
    }


    /**
     * Initialized at construction, before `setup` can pass it on. The function references are
     * bound to this instance, so subclass overrides of the handlers are the ones invoked.
     */
    private val errorFunHolder =
        ErrorFunHolder(::onReceivedOkSslError, ::onReceivedOkError, ::onReceivedHttpError)

    /**
     * 接收网络错误回调（详细错误）
     */
    open fun onReceivedOkError(
        view: WebView, request: WebRequest, error: KoalWebResourceError
    ) = ReceivedErrorRet.DEFAULT

    /**
     * 接收SSL证书错误（详细错误）
     */
    open fun onReceivedOkSslError(
        view: WebView, request: WebRequest, handler: KoalSslErrorHandler, e: Throwable
    ) {
        // By default every certificate error rejects the request; a subclass overrides this to
        // proceed instead.
        handler.cancel()
    }

    override fun onReceivedError(
        view: WebView,
        request: android.webkit.WebResourceRequest,
        error: WebResourceError,
    ) {
        super.onReceivedError(view, request, error)
    }

    /**
     * Returning null tells the WebView to load the request itself. Any non-null response is served
     * to the page as is.
     */
    override fun shouldInterceptRequest(
        view: WebView, request: android.webkit.WebResourceRequest,
    ): WebResourceResponse? = try {
        LogUtils.logger.println(
            LogLevel.DEBUG, "KoalWebViewClient",
            "shouldInterceptRequest: useDefaultWebView = $useDefaultWebView, url=${request.url} ", null
        )
        if (useDefaultWebView) {
            null
        } else {
            // Read once into a local, so a concurrent `release` between the null check and the
            // call cannot make the interceptor disappear mid-use.
            val interceptor = impl
            if (interceptor == null) {
                LogUtils.logger.println(
                    LogLevel.ERROR, "KoalWebViewClient",
                    "未初始化或已释放，如需继续使用请执行 KoalWebViewClient.setup() 函数进行初始化", null
                )
                null
            } else {
                val url = request.url
                val isForMainFrame = request.isForMainFrame
                LogUtils.logger.println(
                    LogLevel.INFO, "KoalWebViewClient",
                    "shouldInterceptRequest${if (isForMainFrame) " isForMainFrame: True" else " false"} ${request.method}: $url",
                    null
                )
                // A new top-level navigation abandons the old page, so its sockets are closed.
                // Subframe loads leave them open.
                if (isForMainFrame) {
                    /// 当请求是主页面请求时，关闭所有 WebSocket 连接，IFrame 请求不关闭
                    wsBridge.closeAll()
                }

                val scheme = url.scheme?.lowercase()
                val response = if (scheme == "http" || scheme == "https") {
                    interceptor.interceptRequest(request)
                } else {
                    /// 非 http/https 请求，交由默认规则处理
                    LogUtils.logger.println(
                        LogLevel.WARN, "KoalWebViewClient",
                        "其它 scheme, 暂不处理 ${request.method}: $url", null
                    )
                    // The base `WebViewClient` returns null here, so `data:`, `file:` and similar
                    // schemes load normally.
                    super.shouldInterceptRequest(view, request)
                }
                LogUtils.logger.println(
                    LogLevel.DEBUG, "KoalWebViewClient", "webResp = ${response?.statusCode}", null
                )
                response
            }
        }
    } catch (e: Throwable) {
        // Any failure, including one inside the interceptor, is reported to the error callback
        // with code -1. The request then returns null, so the WebView falls back to loading it
        // itself.
        LogUtils.logger.println(LogLevel.ERROR, "KoalWebViewClient", "未知错误", e)
        errorFunHolder.receivedErrorFun(
            view, WebRequest(request, null),
            KoalWebResourceError(-1, "未知错误 ${e.message}", e)
        )
        null
    }

    internal fun getImpl(): HttpInterceptor? {
        return impl
    }

    /**
     * Setting null has the same effect on interception as the first step of `release`, without
     * cancelling calls or closing sockets.
     */
    internal fun setImpl(impl: HttpInterceptor?) {
        this.impl = impl
    }

    override fun onReceivedHttpError(
        view: WebView, request: android.webkit.WebResourceRequest,
        errorResponse: WebResourceResponse,
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedSslError(
        view: WebView, handler: SslErrorHandler, error: SslError,
    ) {
        super.onReceivedSslError(view, handler, error)
    }

    companion object {
        /**
         * Runs once, when the class is first loaded, so the SDK info is logged a single time per
         * process.
         */
        init {
            LogUtils.logger.println(LogLevel.INFO, "KoalWebViewClient", KoalWebViewSdk.sdkInfo(), null)
        }
    }
}
