package com.zentafen.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zentafen.sdk.view.jsbridge.WVJBWebView;
import com.zentafen.sdk.view.jsbridge.WVJBWebViewClient;

/**
 * The SDK's web view for JS SDK pages: a bridge web view that installs the bridge on every page
 * until the app sets a client of its own.
 */
public class KoalWebview extends WVJBWebView {

    public KoalWebview(Context context) {
        super(context);
        setWebViewClient(new WVJBWebViewClient(this));
    }

    public KoalWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WVJBWebViewClient(this));
    }
}
