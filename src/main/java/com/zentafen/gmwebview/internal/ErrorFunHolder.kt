/*
 * Groups the three error callbacks: SSL failures with their Throwable and handler, general
 * resource errors that must return a ReceivedErrorRet, and HTTP error responses given as platform
 * request and response objects.
 */
package com.zentafen.gmwebview.internal

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.zentafen.gmwebview.KoalSslErrorHandler
import com.zentafen.gmwebview.KoalWebResourceError
import com.zentafen.gmwebview.ReceivedErrorRet
import com.zentafen.gmwebview.WebRequest

data class ErrorFunHolder(
    val receivedSslErrorFun: (view: WebView, request: WebRequest, handler: KoalSslErrorHandler, err: Throwable) -> Unit,
    val receivedErrorFun: (WebView, WebRequest, KoalWebResourceError) -> ReceivedErrorRet,
    val receivedHttpErrorFun: (WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) -> Unit
)
