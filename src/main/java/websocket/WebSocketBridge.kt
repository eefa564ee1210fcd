/*
 * Bridges one OkHttp WebSocket to page script in a WebView: each socket event goes to a named
 * JavaScript function along with requestId, and a "false" reply closes the socket and drops it
 * from the shared map. Construction registers the instance in that map; connect must run before
 * any callback or closeInvalid, since it sets webSocket. Failures pass through the error handlers,
 * which may reconnect without chain validation or retry once with the SSL client.
 */
package websocket

import android.webkit.WebView
import com.zentafen.gmwebview.ReceivedErrorRet
import com.zentafen.gmwebview.WebRequest
import com.zentafen.gmwebview.internal.ErrorFunHolder
import com.zentafen.gmwebview.internal.HttpClientManager
import com.zentafen.gmwebview.internal.LogUtils
import com.zentafen.gmwebview.internal.LogUtils.logError
import com.zentafen.gmwebview.internal.execJsFunc
import com.zentafen.gmwebview.internal.handleResourceError
import com.zentafen.gmwebview.internal.handleTlsError
import kl.ssl.gmvpn.TlsException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.TlsVersion
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import xyz.liut.logcat.LogLevel

class WebSocketBridge(
    val webView: WebView,
    val errorFunHolder: ErrorFunHolder,
    val httpClientManager: HttpClientManager,
    wsConn: LinkedHashMap<String, WebSocketBridge>,
    val requestId: String,
) :
    WebSocketListener() {
    /**
     * Same map object the caller passed, so removals here are visible to the caller.
     */
    val wsConn: MutableMap<String, WebSocketBridge> = wsConn
    lateinit var webSocket: WebSocket
    /**
     * Null by default; false marks an attempt already made without chain validation, which stops a
     * second bypass.
     */
    var tlsOverride: Boolean? = null

    // Set when the client offers GMVPN; a failed connection is then retried once with the TLS client
    var tlsRetry = false

    init {
        // An existing entry with the same requestId is replaced.
        wsConn[requestId] = this
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        val args = JSONObject().apply {
            // Missing headers are sent as empty strings, so the page always gets both keys.
            put("Sec-WebSocket-Protocol", response.header("Sec-WebSocket-Protocol", ""))
            put("Sec-WebSocket-Extensions", response.header("Sec-WebSocket-Extensions", ""))
        }
        webView.execJsFunc("wsOnopen", arrayOf(requestId, args)) { closeInvalid(it) }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        webView.execJsFunc("wsOnmessage", arrayOf(requestId, "String", text)) { closeInvalid(it) }
    }

    /**
     * Binary frames go to the same script function as text, tagged "Base64" instead of "String" so
     * the page can decode them.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        webView.execJsFunc(
            "wsOnmessage",
            arrayOf(requestId, "Base64", bytes.base64())
        ) { closeInvalid(it) }
    }

    /**
     * Only logged; the page is told once the close completes, in onClosed.
     */
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        LogUtils.logger.println(LogLevel.DEBUG, null, "onClosing $code: ${reason}", null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        webView.execJsFunc("wsOnclosed", arrayOf(requestId, code, reason)) { closeInvalid(it) }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        val request = webSocket.request()
        if (t is TlsException) {
            // Chain validation was already off for this attempt, so the error is not offered to
            // handleTlsError again.
            if (tlsOverride == false)
                return handleFailure(t, request)
            LogUtils.logger.println(
                LogLevel.ERROR,
                "WebSocketBridge",
                "okhttp 请求出错 ${WebSocketBridge::class.java}:${t.message}\n出错 url = ${request.url}",
                null
            )
            // A false result from handleTlsError reconnects with tlsOverride = false, which turns
            // chain validation off for that attempt. If that attempt fails with TLS again, it is
            // reported through handleFailure only.
            if (!handleTlsError(
                    t,
                    errorFunHolder.receivedSslErrorFun,
                    webView,
                    WebRequest(null, request),
                    tlsOverride
                )
            ) {
                // The client is chosen by URL again rather than reusing an SSL client from the
                // previous attempt.
                connect(request, false, null)
                return
            }
        }
        handleFailure(t, request)
    }

    fun handleFailure(t: Throwable, request: Request) {
        val ret = handleResourceError(
            t,
            errorFunHolder.receivedErrorFun,
            webView,
            WebRequest(null, request)
        )
        when (ret) {
            ReceivedErrorRet.DEFAULT -> {
                LogUtils.logger.println(LogLevel.INFO, "WebSocketBridge", "WS RET.DEFAULT ${request.url}", null)
                // Example: the first connect used a client offering GMVPNv1_1, so tlsRetry is true
                // and the same request is reopened with the SSL client and the current
                // tlsOverride.
                if (tlsRetry) {
                    LogUtils.logger.println(
                        LogLevel.ERROR,
                        "WebSocketBridge",
                        "WebSocket 连接失败 使用 TLS 重试",
                        null
                    )
                    connect(request, tlsOverride, httpClientManager.getSslClient())
                    // Cleared after connect, which recomputes the flag from the SSL client, so a
                    // failed retry reaches the error branch instead of retrying again.
                    tlsRetry = false
                } else {
                    t.logError("WebSocketBridge", LogLevel.ERROR) { "WebSocket 连接失败 TLS" }
                    webView.execJsFunc("wsOnerror", arrayOf(requestId)) { closeInvalid(it) }
                }
            }

            // A null result is handled like EMPTY: the page gets wsOnerror.
            ReceivedErrorRet.EMPTY, null -> {
                LogUtils.logger.println(LogLevel.INFO, "WebSocketBridge", "WS RET.EMPTY ${request.url}", null)
                t.logError("WebSocketBridge", LogLevel.ERROR) { "WebSocket 连接失败" }
                webView.execJsFunc("wsOnerror", arrayOf(requestId)) { closeInvalid(it) }
            }

            else -> {}
        }
    }

    /**
     * A false tlsOverride skips the chain check for this connection only. A null sslClient picks
     * the client by URL. tlsRetry is true only when that client offers GMVPNv1_1.
     */
    fun connect(req: Request, tlsOverride: Boolean? = null, sslClient: OkHttpClient?) {
        this.tlsOverride = tlsOverride
        val client = (sslClient ?: httpClientManager.clientForUrl(req.url.toString()))
            .let { if (tlsOverride == false) httpClientManager.withoutChainValidation(it) else it }
        // Recomputed on each connect from the chosen client's connection specs; a spec with null
        // tlsVersions counts as not offering it.
        this.tlsRetry =
            client.connectionSpecs.any { it.tlsVersions?.contains(TlsVersion.GMVPNv1_1) ?: false }
        this.webSocket = client.newWebSocket(req, this)
    }

    // The page answers "false" when it no longer knows this connection
    fun closeInvalid(ret: String?) {
        if (ret == "false") {
            // 1001 is the WebSocket going-away close code.
            webSocket.close(1001, "CLOSE")
            wsConn.remove(requestId)
            LogUtils.logger.println(LogLevel.ERROR, "WebSocketBridge", "$requestId - 连接失效", null)
        }
    }
}
