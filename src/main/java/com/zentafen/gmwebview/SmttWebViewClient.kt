/*
 * Declares a WebViewClient subclass for the smtt SDK's WebView, constructed from a WebView.
 */
package com.zentafen.gmwebview

import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class SmttWebViewClient(webView: WebView) : WebViewClient() {

    init {
        TODO("施工中...")
    }

}
