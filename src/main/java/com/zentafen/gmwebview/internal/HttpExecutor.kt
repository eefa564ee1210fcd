/*
 * Runs one OkHttp call for an intercepted WebView request and turns any failure into either a
 * substitute response or null. httpExec is the entry point: it calls realHttpExec and routes
 * anything thrown through handleResourceError and the holder's receivedErrorFun. realHttpExec
 * picks a client for the URL, records the call in ajaxBridge.calls when a request id is present,
 * and on a TlsException asks handleTlsError whether to rethrow or retry with chain validation
 * turned off. After a response arrives, the first matching WebCompatTools entry may replace it
 * with its own result.
 */
package com.zentafen.gmwebview.internal

import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.zentafen.gmwebview.ReceivedErrorRet
import com.zentafen.gmwebview.WebRequest
import com.zentafen.gmwebview.internal.jsbridge.AjaxBridge
import java.io.IOException
import kl.ssl.gmvpn.TlsException
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import xyz.liut.logcat.LogLevel

class HttpExecutor(
    val webView: WebView,
    val httpClientManager: HttpClientManager,
    val ajaxBridge: AjaxBridge,
    val errorFunHolder: ErrorFunHolder,
    val webRequest: WebResourceRequest,
    var okRequest: Request,
    val requestId: String?,
    val iframeId: String?
) {

    fun httpExec(): Response? {
        LogUtils.logger.println(LogLevel.DEBUG, "HttpExecutor", "httpExec", null)
        var okResponse: Response?
        try {
            okResponse = realHttpExec(null)
        } catch (e: Throwable) {
            LogUtils.logger.println(
                LogLevel.ERROR,
                "HttpExecutor",
                "okhttp 请求出错 ${e.javaClass}:${e.message}\n出错 url = ${okRequest.url}",
                null
            )
            // The handler's verdict picks the outcome: EMPTY yields a synthetic empty HTTP/1.1
            // response, while DEFAULT or no verdict yields null, which makes
            // HttpInterceptor.interceptRequest return null as well.
            when (handleResourceError(e, errorFunHolder.receivedErrorFun, webView, WebRequest(webRequest, okRequest))) {
                ReceivedErrorRet.EMPTY -> {
                    okResponse = generateEmptyResponse(okRequest, Protocol.HTTP_1_1)
                }
                ReceivedErrorRet.DEFAULT -> {
                    okResponse = null
                }
                null -> {
                    okResponse = null
                }
            }
        }

        return okResponse
    }

    fun realHttpExec(validateCertChain: Boolean?): Response {
        LogUtils.logger.println(LogLevel.DEBUG, "HttpExecutor", "realHttpExec validateCertChain = $validateCertChain", null)
        val client = httpClientManager.clientForUrl(okRequest.url.toString())
        // Only an explicit false strips chain validation; null (the first attempt) and true both
        // use the client chosen for the URL.
        val call = (if (validateCertChain == false) httpClientManager.withoutChainValidation(client) else client).newCall(okRequest)
        if (requestId != null) {
            // The call is stored under requestId so that other code holding ajaxBridge can reach
            // it; HttpInterceptor removes the entry once a sub-resource response is built.
            ajaxBridge.calls[requestId] = call
        }
        var okResponse: Response
        try {
            okResponse = call.execute()
        } catch (e: Throwable) {
            if (e is TlsException) {
                LogUtils.logger.println(
                    LogLevel.ERROR,
                    "HttpExecutor",
                    "okhttp 请求出错 ${e.javaClass}:${e.message}\n出错 url = ${okRequest.url}",
                    null
                )
                // A true result rethrows, so httpExec's error handling takes over; false re-enters
                // this method with validateCertChain = false, which builds the call again on the
                // client without chain validation.
                if (handleTlsError(e, errorFunHolder.receivedSslErrorFun, webView, WebRequest(webRequest, okRequest), validateCertChain)) {
                    throw e
                } else {
                    LogUtils.logger.println(LogLevel.DEBUG, "HttpExecutor", "realHttpExec", null)
                    return realHttpExec(false)
                }
            } else if (e is IOException) {
                // Only an IOException whose message is exactly "Canceled" becomes an empty
                // response; every other failure propagates to httpExec.
                if ("Canceled" == e.message) {
                    okResponse = generateEmptyResponse(okRequest, Protocol.HTTP_1_1)
                } else {
                    throw e
                }
            } else {
                throw e
            }
        }

        LogUtils.logger.println(LogLevel.DEBUG, "HttpExecutor", "realHttpExec resp = ${okResponse.headers["Location"]}", null)

        // Only the first tool that matches is used; the tool follows with the original client even
        // when this attempt ran without chain validation, and a null result keeps the response
        // unchanged.
        val webCompatTool = WebCompatTools.Registry.compats.firstOrNull { it.matches(this, okResponse) }
        if (webCompatTool != null) {
            LogUtils.logger.println(LogLevel.INFO, "HttpExecutor", "发现 WebCompatTool: ${webCompatTool.name}", null)
            val webCompatToolRedirectResponse = webCompatTool.follow(client)
            LogUtils.logger.println(LogLevel.INFO, "HttpExecutor", "webCompatTool 处理结果: $webCompatToolRedirectResponse", null)
            if (webCompatToolRedirectResponse != null) {
                okResponse = webCompatToolRedirectResponse
            }
        }
        return okResponse
    }

}
