/*
 * Lets page JavaScript open, use and close WebSockets by request id. connect builds an OkHttp
 * request with browser-like headers and passes it, together with the sockets map, to a
 * websocket.WebSocketBridge. send, close, queueSize and releaseWebSocket then look the socket up
 * in that map. close only closes the socket, releaseWebSocket closes, cancels and removes it, and
 * closeAll closes every socket with 1001 and empties the map.
 */
package com.zentafen.gmwebview.internal.jsbridge

import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.zentafen.gmwebview.internal.ErrorFunHolder
import com.zentafen.gmwebview.internal.HttpClientManager
import com.zentafen.gmwebview.internal.LogUtils
import okhttp3.Request
import app.xhr.BodyFactory
import xyz.liut.logcat.LogLevel

internal class WebSocketBridge(
    private val webView: WebView,
    private val errorFunHolder: ErrorFunHolder,
    private val httpClientManager: HttpClientManager,
    private val fileBridge: FileBridge,
) {
    /**
     * Keyed by requestId. The map is handed to websocket.WebSocketBridge in connect; this class reads,
     * removes and clears entries.
     */
    private val sockets = LinkedHashMap<String, websocket.WebSocketBridge>()
    /**
     * The value is written on the WebView's thread through post and read by interface calls on
     * another thread. Until the posted update runs it is empty, so a connect made before then
     * sends an empty User-Agent.
     */
    @Volatile
    private var userAgent: String = ""

    init {
        webView.post { updateUserAgent() }
    }

    private fun updateUserAgent() {
        userAgent = webView.settings.userAgentString ?: ""
    }

    fun closeAll() {
        if (sockets.isNotEmpty()) {
            LogUtils.logger.println(LogLevel.INFO, "WebSocketBridge", "页面变更, 断开所有 WebSocket", null)
        }
        // 1001 is the WebSocket "going away" close code.
        sockets.forEach { (_, bridge) -> bridge.webSocket.close(1001, "") }
        sockets.clear()
    }

    @JavascriptInterface
    fun close(requestId: String, code: Int, reasonStr: String?) {
        // A code of 0 becomes 1000, a normal close. For example, close("a", 0, "undefined") closes
        // with 1000 and a null reason.
        val code = code.takeIf { it != 0 } ?: 1000
        val reason = when (reasonStr) {
            "undefined" -> null
            else -> reasonStr
        }
        // The entry stays in sockets after closing; only releaseWebSocket or closeAll removes it.
        val bridge = sockets[requestId]
        bridge?.webSocket?.close(code, reason)
        LogUtils.logger.println(
            LogLevel.INFO,
            "WebSocketBridge",
            "close webSocket: requestId = $requestId, code = $code, reason = $reason",
            null
        )
    }

    @JavascriptInterface
    fun connect(requestId: String, url: String, protocols: String) {
        LogUtils.logger.println(
            LogLevel.INFO,
            "WebSocketBridge",
            "connect() called with: requestId = $requestId, url = $url, protocols = $protocols",
            null
        )
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        val host = uri.host
        val port = uri.port.takeIf { it != -1 } ?: (if (scheme?.lowercase() != "ws") 443 else 80)
        val request = Request.Builder()
            .url(url)
            .header("Host", "$host:$port")
            .header("Origin", "${when (scheme?.lowercase()) { "ws" -> "http"; "wss" -> "https"; else -> scheme }}://$host:$port")
            .header("User-Agent", userAgent)
            .header("Pragma", "no-cache")
            .header("Cache-Control", "no-cache")
        // The subprotocol header is sent only when protocols is non-empty and not the literal
        // "undefined".
        if (protocols.isNotEmpty() && "undefined" != protocols) {
            request.header("Sec-WebSocket-Protocol", protocols)
        }

        websocket.WebSocketBridge(webView, errorFunHolder, httpClientManager, sockets, requestId)
            .connect(request.build(), null, null)
    }

    @JavascriptInterface
    fun queueSize(requestId: String): Long {
        // An unknown request id returns -1 to JavaScript instead of a queue size.
        return (sockets[requestId]?.webSocket ?: run {
            LogUtils.logger.println(
                LogLevel.ERROR,
                "WebSocketBridge",
                "queueSize 未找到 requestId 为 $requestId 的 WebSocket",
                null
            )
            return -1L
        }).queueSize()
    }

    @JavascriptInterface
    fun releaseWebSocket(requestId: String) {
        val socket = sockets[requestId]
        // Close and cancel each run in their own runCatching, so a failure in one still lets the
        // other and the map removal run.
        runCatching {
            socket?.webSocket?.close(1000, null)
        }
        runCatching {
            socket?.webSocket?.cancel()
        }
        LogUtils.logger.println(LogLevel.DEBUG, null, "releaseWebSocket $requestId", null)
        sockets.remove(requestId)
    }

    @JavascriptInterface
    fun send(requestId: String, type: String, data: String) {
        LogUtils.logger.println(LogLevel.DEBUG, null, "request = $requestId  type = $type data = $data", null)
        val socket = sockets[requestId]
        if (socket != null) {
            BodyFactory.parseBody(type, data).toMessage(fileBridge).apply {
                // Each non-null part of the parsed message is sent; data for an unknown request id
                // is dropped without a log.
                blob?.let { socket.webSocket.send(it) }
                text?.let { socket.webSocket.send(it) }
            }
        }
    }
}
