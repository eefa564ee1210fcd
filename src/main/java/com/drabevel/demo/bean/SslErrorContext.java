/*
 * Groups the WebView, WebRequest and KoalSslErrorHandler tied to one SSL error into a single
 * mutable holder so they can be passed along together. Each field stays null until its setter
 * runs, and the setters store the given references without checks.
 */
package com.drabevel.demo.bean;

import android.webkit.WebView;

import com.zentafen.gmwebview.KoalSslErrorHandler;
import com.zentafen.gmwebview.WebRequest;

public class SslErrorContext {

    private WebView webView;
    private WebRequest webRequest;
    private KoalSslErrorHandler koalSslErrorHandler;

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public WebRequest getWebRequest() {
        return webRequest;
    }

    public void setWebRequest(WebRequest webRequest) {
        this.webRequest = webRequest;
    }

    public KoalSslErrorHandler getKoalSslErrorHandler() {
        return koalSslErrorHandler;
    }

    public void setKoalSslErrorHandler(KoalSslErrorHandler koalSslErrorHandler) {
        this.koalSslErrorHandler = koalSslErrorHandler;
    }


}
