// Stand-in for the X5 web view client (com.tencent.smtt.sdk.WebViewClient, a closed SDK that no
// registry serves): a plain subclass of the platform WebViewClient.
package com.tencent.smtt.sdk;

public class WebViewClient extends android.webkit.WebViewClient {
}
