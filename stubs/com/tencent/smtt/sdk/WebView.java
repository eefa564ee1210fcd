// Stand-in for the X5 web view (com.tencent.smtt.sdk.WebView, a closed SDK that no registry
// serves): a plain subclass of the platform WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
