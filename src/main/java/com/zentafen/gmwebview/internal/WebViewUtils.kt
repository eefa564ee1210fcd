/*
 * Helpers that connect a WebView with OkHttp: running JavaScript on the WebView's thread, building
 * a stub response, adding query parameters, reading the url across threads and reducing a Uri to
 * an https origin.
 */
package com.zentafen.gmwebview.internal

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import java.util.concurrent.CountDownLatch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import xyz.liut.logcat.LogLevel

/**
 * Navigates this WebView to [location] through JavaScript, on the WebView's thread.
 */
fun WebView.setLocation(location: String, callback: ValueCallback<String?>? = null) {
    post {
        stopLoading()
        // Backslashes are escaped before quotes so that the added escapes are not doubled; a"b
        // becomes a\"b inside the quoted string.
        val jstext = "javascript: window.location=\"${location.replace("\\", "\\\\").replace("\"", "\\\"")}\""
        evaluateJavascript(jstext, callback)
        LogUtils.logger.println(LogLevel.INFO, "koalUtils", "exec setLocation: $jstext", null)
    }
}

fun generateEmptyResponse(request: Request, protocol: Protocol): Response {
    LogUtils.logger.println(LogLevel.DEBUG, "koalUtils", "generateEmptyOkHttpResp", null)
    return Response.Builder()
        .code(200)
        .request(request)
        .body(" ".toResponseBody())
        .protocol(protocol)
        .message("OK")
        .build()
}

fun String.appendQueryParam(k: String, v: String): String {
    LogUtils.logger.println(LogLevel.DEBUG, "koalUtils", "appendSearchParamToUrlString K=$k, v=$v", null)
    // Relative urls are parsed against a temporary base that is stripped again afterwards
    val result = runCatching {
        toHttpUrlOrNull()
            ?: ("http://tmp.com/$this".toHttpUrlOrNull())
    }.onFailure { it.printStackTrace() }
    val url = result.getOrNull()
        ?: throw RuntimeException("url 不合法，$result")
    val r = url.newBuilder().addEncodedQueryParameter(k, v).build().toString()
    return if (r.startsWith("http://tmp.com/")) r.removePrefix("http://tmp.com/") else r
}

/**
 * Off the main thread, the url is read by posting to the WebView and waiting on a latch, so the
 * caller blocks until the main thread runs the post.
 */
fun WebView.safeGetUrl() = if (Thread.currentThread().name == "main") this.url else {
    val down = CountDownLatch(1)
    var urlString: String? = null

    this.post { urlString = url; down.countDown() }
    down.await()
    urlString
}

/**
 * Only the host and port are kept: the scheme is forced to https, a port of -1 maps to 443, and
 * the path and query are dropped.
 */
fun Uri.toHttpUrl(): HttpUrl {
    val hu = HttpUrl.Builder()
        .scheme("https")
        .host(host ?: throw NullPointerException("host 为空"))
        .port(if (port == -1) 443 else port)
        .build()
    return hu
}

fun WebView.execJsFunc(funcName: String, params: Array<Any>, callback: ValueCallback<String?>? = null) {
    // For example, execJsFunc("f", arrayOf("a\"b", 3, true)) builds javascript:f("a\"b", 3, true).
    val script = "javascript:" + funcName + "(" + params.joinToString(", ") {
        // Numbers and booleans are passed as is, everything else as a quoted JS string
        if (it !is Number && it !is Boolean) {
            "\"" + it.toString()
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r") + "\""
        } else it.toString()
    } + ")"
    // The script is built right away but runs later on the WebView's thread.
    post {
        evaluateJavascript(script, callback)
        LogUtils.logger.println(LogLevel.INFO, "koalUtils", "exec $script", null)
    }
}
