/*
 * Receives XHR request bodies from page JavaScript, parses each by its type with BodyFactory and
 * keeps the result in bodies under its request id. cancel stops any Call stored for that id and
 * drops both entries.
 */
package com.zentafen.gmwebview.internal.jsbridge

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.zentafen.gmwebview.internal.LogUtils
import okhttp3.Call
import app.xhr.BodyFactory
import app.xhr.XhrBody
import xyz.liut.logcat.LogLevel

class AjaxBridge(val webView: WebView) {
    val bodies = LinkedHashMap<String, XhrBody<*>>()
    val calls: MutableMap<String, Call> = LinkedHashMap()

    @JavascriptInterface
    fun customAjax(requestId: String, type: String, body: String?) {
        LogUtils.logger.println(
            LogLevel.INFO,
            "AjaxBridge",
            "customAjax() called with: id = $requestId, type = $type, " +
                    "body = ${body?.takeIf { it.length > 200 }?.subSequence(0, 200)?.toString()?.plus("...(length = ${body?.length})") ?: body}",
            null
        )
        // The literal string "undefined" counts as a missing body, so nothing is stored for that
        // id.
        if (body == null || "undefined" == body) {
            LogUtils.logger.println(LogLevel.ERROR, "AjaxBridge", "body 为空 > $body", null)
            return
        }
        // A repeated request id replaces the earlier body.
        bodies[requestId] = BodyFactory.parseBody(type, body)
    }

    @JavascriptInterface
    fun cancel(requestId: String) {
        LogUtils.logger.println(LogLevel.INFO, "AjaxBridge", "请求取消： $requestId", null)
        calls[requestId]?.cancel()
        bodies.remove(requestId)
        calls.remove(requestId)
    }
}
