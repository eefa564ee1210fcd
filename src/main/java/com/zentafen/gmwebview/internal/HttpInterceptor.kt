/*
 * Converts a WebView resource request into an OkHttp request, runs it through HttpExecutor and
 * converts the result back into a WebResourceResponse. interceptRequest strips the koal-request
 * and koal-iframe query parameters from the URL, uses the first one to look up a stored body in
 * ajaxBridge.bodies, copies the headers and sends the request. The response's Content-Type is
 * split into a MIME type and a charset, HTML bodies pass through htmlInjector, and other bodies
 * are wrapped with their declared length. For sub-resource requests the ajaxBridge entries for the
 * id are cleared, and HTTP errors are reported through errorFunHolder before the response is
 * returned.
 */
package com.zentafen.gmwebview.internal

import android.os.Build
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.zentafen.gmwebview.WebViewClientConfig
import com.zentafen.gmwebview.internal.jsbridge.AjaxBridge
import com.zentafen.gmwebview.internal.jsbridge.FileBridge
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.headersContentLength
import xyz.liut.logcat.LogLevel

/*
新开一个 okHttpRequest：
 - 配置: url, headers, requestMethod
 - body:
    如果是post系列请求：从 AjaxBridge 获取 ajaxBody 构建 okHttpRequestBody
    如果不是post系列请求: 传 null
 - 请求
转换 okHttpResponse -> webResourceResponse:
 - 获取响应字段: msg, headers, statusCode
 - 获取响应流: html 响应需要注入处理
 - 用 WebResourceResponse( mimeType?, encoding?, statusCode, "Response Status Message", headers, websiteEncodeStream ) 构建响应
 */
internal class HttpInterceptor(
    private val webView: WebView,
    private val errorFunHolder: ErrorFunHolder,
    private val httpClientManager: HttpClientManager,
    private val config: WebViewClientConfig,
    private val fileBridge: FileBridge,
    private val htmlInjector: HtmlInjector,
    val ajaxBridge: AjaxBridge,
) {

    /**
     * 如果调用 WebView.loadXXX, 传来的 request 应该没有 body。
     */
    fun interceptRequest(request: WebResourceRequest): WebResourceResponse? {
        // This fixed script URL is answered locally from htmlInjector.mainScript without any
        // network call; the MIME type and charset are passed as separate arguments, so the header
        // map is informational only.
        if (request.url.toString() == "https://webview-assets.example/static/main.js") {
            LogUtils.logger.println(LogLevel.INFO, "InterceptRequestImpl", "加载 main.js", null)
            return WebResourceResponse(
                "application/javascript",
                "utf-8",
                200,
                "OK",
                mapOf(
                    "content-type" to "charset=utf-8",
                    "accept-ranges" to "bytes",
                    "server" to "nginx",
                ),
                htmlInjector.mainScript.toByteArray().inputStream()
            )
        }

        val url = request.url.toString()
        // toHttpUrl throws on a URL that is not http or https, so only such requests are expected
        // here.
        val urlHttp = url.toHttpUrl()
        val urlBuilder = urlHttp.newBuilder()
        // Example: a URL ending in "/x?koal-request=r1&q=2" gives requestId "r1" and a realUrl
        // ending in "/x?q=2"; the marker parameters never reach the server.
        val requestId = urlHttp.queryParameter("koal-request")?.also {
            urlBuilder.removeAllQueryParameters("koal-request")
        }
        val iframeId = urlHttp.queryParameter("koal-iframe")?.also {
            urlBuilder.removeAllQueryParameters("koal-iframe")
        }
        val realUrl = urlBuilder.build().toString()
        val (__url, _requestId1, _iframeId1) = Triple(realUrl, requestId, iframeId)
        // 是否是子资源的请求
        val isSubResourceRequest = !request.isForMainFrame && _iframeId1 == null

        val headerBuilder = Headers.Builder()
        val requestHeaders = request.requestHeaders
            .filterNot { config.disableRangeDownload && it.key.equals("Range", ignoreCase = true) }
        requestHeaders.forEach { (key, value) ->
            headerBuilder.set(key, value)
        }

        val reqHeaders = headerBuilder.build()
        val contentType = reqHeaders["Content-Type"]
        // Only these four methods get a body. POST, PUT and PATCH need a non-null body in OkHttp,
        // so an empty byte array stands in whenever no stored body is found for the request id.
        val requestBody = when (request.method) {
            "POST", "PUT", "PATCH", "DELETE" -> {
                (
                        (
                                if (_requestId1 != null) {
                                    val ajaxBody = ajaxBridge.bodies[_requestId1]
                                    if (ajaxBody != null && request.method != "OPTIONS") {
                                        val mediaType = (if (TextUtils.isEmpty(contentType)) "*/*" else contentType!!).toMediaType()
                                        LogUtils.logger.println(LogLevel.DEBUG, "InterceptRequestImpl", "request.Content-Type = $mediaType", null)
                                        // Bodies whose id starts with "postUrl" are sent as they
                                        // are; all other bodies are wrapped in AjaxRequestBody
                                        // together with their id and the bridge.
                                        ajaxBody.toRequestBody(mediaType, fileBridge).let {
                                            // postUrl 发起的请求不经 AjaxBridge 包装
                                            if (!_requestId1.startsWith("postUrl")) AjaxRequestBody(_requestId1, it, ajaxBridge) else it
                                        }
                                    } else {
                                        null
                                    }
                                } else {
                                    // Without a request id no body can be found; both branches
                                    // only log the problem, and the request is still sent with an
                                    // empty body.
                                    if (request.isForMainFrame) {
                                        LogUtils.logger.println(
                                            LogLevel.ERROR,
                                            "InterceptRequestImpl", "如果该请求含有 body，请调用 [KoalWebViewSdk.postUrlWithGmWebViewClient()]\n" +
                                                    "${request.method}: ${request.url}",
                                            null
                                        )
                                    } else {
                                        LogUtils.logger.println(
                                            LogLevel.ERROR,
                                            "InterceptRequestImpl", "这是什么情况？\n" +
                                                    "${request.method}: ${request.url}",
                                            null
                                        )
                                    }
                                    null
                                }
                                ) ?: ByteArray(0).toRequestBody()
                        )
                    .also {
                        LogUtils.logger.println(
                            LogLevel.INFO,
                            "InterceptRequestImpl",
                            "okHttpBody --> contentType: ${it.contentType() ?: "无"}, contentLength: ${it.contentLength()}",
                            null
                        )
                    }
            }
            else -> null
        }.also { body ->
            val length = body?.contentLength()
            val contentLength = reqHeaders["Content-Length"]
            // A mismatch between the declared Content-Length and the rebuilt body is only logged;
            // the request is sent anyway.
            if (length != null && contentLength != null && contentLength != length.toString()) {
                LogUtils.logger.println(LogLevel.ERROR, "InterceptRequestImpl", "length.Content-Length 不一致 ？", null)
                LogUtils.logger.println(LogLevel.ERROR, "InterceptRequestImpl", "length.Content-Length = $contentLength", null)
                LogUtils.logger.println(LogLevel.ERROR, "InterceptRequestImpl", "length.Body-Length = $length", null)
            }
        }

        // The conditional headers are removed so that the server is not asked for a 304 answer,
        // which would come back without a body for WebView to show.
        val okRequest = Request.Builder()
            .url(__url)
            .headers(reqHeaders)
            .removeHeader("If-Modified-Since")
            .removeHeader("If-None-Match")
            .method(request.method, requestBody)
            .build()

        val okResponse = HttpExecutor(
            webView,
            httpClientManager,
            ajaxBridge,
            errorFunHolder,
            request,
            okRequest,
            _requestId1,
            _iframeId1
        ).httpExec()

        // A null result from HttpExecutor means the error handler chose the default outcome, and
        // null is passed on to the caller.
        if (okResponse == null) {
            return null
        } else {
            // Example: "text/html; charset=UTF-8" splits into ["text/html", " charset=UTF-8"],
            // giving mimeType "text/html" and encoding "UTF-8". Only the second segment is
            // searched for a charset, and a missing header yields (null, null).
            okResponse.header("Content-Type")?.split(";").let {
                if (it.isNullOrEmpty()) {
                    Pair(null, null)
                } else {
                    val mimeType = it[0]
                    var encoding: String? = null
                    if (it.size > 1) {
                        var properties = it[1].split("charset=")
                        if (properties.size > 1) {
                            encoding = properties[1]
                        }
                    }
                    Pair(mimeType, encoding)
                }
            }.also { (_mimeType, _encoding) ->
                var webResourceResponseMimeType = _mimeType
                var webResourceResponseEncoding = _encoding
                val webResourceResponseInputStream = okResponse.body?.byteStream()?.let {
                    val contentType = okResponse.header("Content-Type")
                    // HTML bodies are rewritten by the injector using the parsed charset and the
                    // request URL; every other body keeps its bytes and carries the declared
                    // length, which is -1 when the response has no Content-Length.
                    if (contentType != null && contentType.contains("text/html")) {
                        htmlInjector.injectHtml(it, webResourceResponseEncoding, config.useJsoup, okRequest.url)
                    } else {
                        val contentLength = okResponse.headersContentLength().toInt()
                        SizedInputStream(it, contentLength)
                    }
                }
                val headers = okResponse.headers
                val webResourceResponseHeaders = LinkedHashMap<String, String>()
                // Content-Length and Content-Type are left out because the MIME type and charset
                // are passed separately and injection can change the body length. headers[name]
                // keeps only the last value of a repeated header.
                headers.names().filterNot { it.equals("Content-Length", ignoreCase = true) }
                    .filterNot { it.equals("Content-Type", ignoreCase = true) }
                    .filterNot {
                        config.disableRangeDownload && it.equals("Accept-Ranges", ignoreCase = true)
                    }
                    .forEach { headerName ->
                        val value = headers[headerName] ?: ""
                        webResourceResponseHeaders[headerName] = value
                    }
                // Cleanup only happens for sub-resource requests whose id does not start with
                // "postUrl"; entries for main-frame, iframe and postUrl requests stay in
                // ajaxBridge.
                if (_requestId1 != null && okResponse.request.method != "OPTIONS") {
                    if (isSubResourceRequest && !_requestId1.startsWith("postUrl")) {
                        ajaxBridge.bodies.remove(_requestId1)
                        ajaxBridge.calls.remove(_requestId1)
                    }
                }

                // 封装响应数据 [WebResourceResponse]
                val webResourceResponse = WebResourceResponse(
                    webResourceResponseMimeType,
                    webResourceResponseEncoding,
                    okResponse.code,
                    okResponse.message.ifEmpty { "OK" },
                    webResourceResponseHeaders,
                    webResourceResponseInputStream
                )

                // 当请求 http error 时回调
                if (okResponse.code >= 400) {
                    // 6.0 开始才支持根据 code 回调
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The error callback receives the same WebResourceResponse object that is
                        // returned, so the page still gets the error body.
                        LogUtils.logger.println(LogLevel.ERROR, "InterceptRequestImpl", "onReceivedHttpError resp.code=${okResponse.code}", null)
                        errorFunHolder.receivedHttpErrorFun.invoke(webView, request, webResourceResponse)
                    }
                }

                // The status message falls back to "OK" when the server sends none, as with
                // HTTP/2, because WebResourceResponse rejects an empty reason phrase.
                return webResourceResponse
            }
        }
    }

}
