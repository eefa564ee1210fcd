/*
 * Wraps the parent web view client without changing any of its decisions and adds only debug
 * logging. Intercepted responses log their status code and reason phrase, and each navigation logs
 * its URL before the parent decides whether to override it.
 */
package com.drabevel.demo.activity.ui.workbench;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.zentafen.gmwebview.KoalWebViewClient;

public class CustomWebViewClient extends KoalWebViewClient {

    private static final String TAG = "CustomWebViewClient";

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // A null result means the parent did not intercept and the WebView fetches the resource
        // itself, so only actual interceptions are logged.
        WebResourceResponse webResourceResponse = super.shouldInterceptRequest(webView, request);
        if (webResourceResponse != null) {
            Log.d(TAG, "shouldInterceptRequest: " + webResourceResponse.getStatusCode() + ", " + webResourceResponse.getReasonPhrase());
        }
        return webResourceResponse;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        Log.d(TAG, "shouldOverrideUrlLoading: url=" + request.getUrl());
        // The parent's boolean is returned unchanged, so logging never alters whether the WebView
        // handles the navigation.
        return super.shouldOverrideUrlLoading(webView, request);
    }
}
