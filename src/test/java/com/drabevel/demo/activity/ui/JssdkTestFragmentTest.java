/*
 * Signs in and opens the main screen in the constructor, then drives the workbench tab's web view
 * through Robolectric's ShadowWebView. The test follows one round trip. The page loads and its
 * client callbacks fire. The bridge script is injected after the load. The bundled page's own
 * markup calls a handler. The evaluated JavaScript carries the answer back under the same callback
 * id. The app is stopped after each test.
 */
package com.drabevel.demo.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zentafen.sdk.view.KoalWebview;
import com.zentafen.sdk.view.jsbridge.WVJBWebView;
import com.drabevel.StandinApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The workbench tab's JS SDK page: the bundled test page loads, and its buttons' handler calls
 * come back with the SDK's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class JssdkTestFragmentTest {
    /**
     * Built anew for each test, since JUnit creates one instance per test method, and stopped in
     * stop().
     */
    private final StandinApp app;

    public JssdkTestFragmentTest() throws Exception {
        app = new StandinApp().signIn("zhangsan", "Passw0rd").mainScreen();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void testPageCallsAHandlerAndGetsItsAnswer() throws Exception {
        app.host.press("tab_workbench");
        KoalWebview webView = (KoalWebview) app.host.find("webview");
        ShadowWebView shadow = shadowOf(webView);
        String page = shadow.getLastLoadedUrl();
        assertEquals("file:///android_asset/test/index.html", page);
        // The shadow does not run the page, so the client's start and finish callbacks are fired
        // by hand; the URL field and bridge injection checks below look for their effects.
        shadow.getWebViewClient().onPageStarted(webView, page, null);
        shadow.getWebViewClient().onPageFinished(webView, page);
        assertEquals(page, ((EditText) app.host.find("et_url")).getText().toString());
        assertTrue(shadow.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge="));

        String html;
        // Reads the same asset the web view loaded, to confirm the page itself wires a button to
        // authInit through callHandler.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("test/index.html")) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html.contains("onclick=\"call('authInit')\"") && html.contains("WebViewJavascriptBridge.callHandler(name, data,"));
        ((WVJBWebView.Bridge) shadow.getJavascriptInterface(WVJBWebView.INTERFACE_NAME)).call("authInit", "null", "cb_1");
        // The answer arrives asynchronously, so the test waits until the last evaluated script is
        // the response for cb_1; a code of "0" in it is checked next.
        app.host.waitFor("the answer", () -> shadow.getLastEvaluatedJavascript().startsWith("WebViewJavascriptBridge._handleResponse(\"cb_1\","));
        assertTrue(shadow.getLastEvaluatedJavascript(), shadow.getLastEvaluatedJavascript().contains("\"code\":\"0\""));
    }
}
