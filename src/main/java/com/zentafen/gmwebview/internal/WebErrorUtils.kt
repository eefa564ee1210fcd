/*
 * Handles OkHttp request failures in the WebView's terms: TLS failures are logged and then either
 * rethrown or passed to a caller's TLS callback, and other throwables are mapped to WebViewClient
 * error codes for an onReceivedError callback.
 */
package com.zentafen.gmwebview.internal

import android.webkit.WebView
import android.webkit.WebViewClient
import com.zentafen.gmwebview.KoalSslErrorHandler
import com.zentafen.gmwebview.KoalWebResourceError
import com.zentafen.gmwebview.ReceivedErrorRet
import com.zentafen.gmwebview.WebRequest
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kl.ssl.gmvpn.TlsException
import kotlin.concurrent.thread
import xyz.liut.logcat.LogLevel

fun handleTlsError(
    e: TlsException,
    handleTlsError: ((WebView, WebRequest, KoalSslErrorHandler, Throwable) -> Unit)?,
    webView: WebView,
    request: WebRequest,
    blockingTlsError: Boolean?
): Boolean {
    LogUtils.logger.println(
        LogLevel.ERROR,
        "okHttpError",
        "okhttp 请求出错 ${e::class.java}:${e.message}\n出错 url = ${request.okRequest?.url}",
        null
    )
    // Rethrows unless a callback exists and blocking is not false; a null blockingTlsError counts
    // as blocking.
    if (handleTlsError == null) {
        throw e
    } else return if (blockingTlsError == false) {
        throw e
    } else {
        val handler = KoalSslErrorHandler()
        // The callback runs on a new thread with the handler, and the Boolean from handler.lock()
        // becomes this function's result.
        thread {
            handleTlsError(webView, request, handler, e)
        }
        handler.lock()
    }
}

fun handleResourceError(
    e: Throwable,
    onReceivedError: ((WebView, WebRequest, KoalWebResourceError) -> ReceivedErrorRet?)?,
    webView: WebView,
    request: WebRequest
): ReceivedErrorRet? {
    // With no callback, nothing is mapped and null is returned.
    if (onReceivedError == null) {
        return null
    }
    // The IOException subclasses are checked before the IOException branch; otherwise a timeout
    // would map to ERROR_IO.
    val error = KoalWebResourceError(
        when (e) {
            is UnknownHostException -> WebViewClient.ERROR_HOST_LOOKUP
            is ConnectException -> WebViewClient.ERROR_CONNECT
            is SocketTimeoutException -> WebViewClient.ERROR_TIMEOUT
            is SSLHandshakeException -> WebViewClient.ERROR_FAILED_SSL_HANDSHAKE
            is IOException -> WebViewClient.ERROR_IO
            else -> WebViewClient.ERROR_UNKNOWN
        }, e.message, e
    )
    return onReceivedError(webView, request, error)
}
