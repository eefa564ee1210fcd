package com.zentafen.sdk.view.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of a bridge web view: installs the page side of the bridge when a page finishes
 * loading. Subclasses that override onPageFinished call super.
 */
public class WVJBWebViewClient extends WebViewClient {
    private final WebView webView;

    public WVJBWebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView instanceof WVJBWebView) {
            ((WVJBWebView) webView).injectBridge();
        }
    }
}
