/*
 * Drives a KoalWebview under Robolectric as page script would: setUp wires the bridge and its
 * handlers into the view, and each call goes through the object the view exposes to JavaScript.
 * Replies come back as scripts the view evaluates, so call idles the main looper and parses the
 * last one for a given callback id. A local PlatformServer provides the config URL and records the
 * sessions a login opens.
 */
package com.zentafen.sdk.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zentafen.sdk.DrabeVel;
import com.zentafen.sdk.view.KoalWebview;
import com.zentafen.sdk.view.jsbridge.WVJBWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import standin.platform.PlatformServer;

/**
 * A page in KoalWebview calls the JS SDK functions through the bridge and gets their results
 * back in its callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class JsSdkManagerTest {
    private PlatformServer server;
    private KoalWebview webView;
    private WVJBWebView.Bridge page;

    @Before
    public void setUp() throws Exception {
        server = new PlatformServer().start(0);
        Application app = RuntimeEnvironment.getApplication();
        webView = new KoalWebview(app);
        JsSdkManager manager = DrabeVel.getInstance().setupJavascriptBridge(app, webView);
        manager.registerUiasFunc();
        // Handler names with no registration fall through to this one, which answers with the data
        // prefixed by unknown, as the last call in the test checks.
        manager.registerUnknownHandler((data, callback) -> callback.callback("unknown " + data));
        page = (WVJBWebView.Bridge) shadowOf(webView).getJavascriptInterface(WVJBWebView.INTERFACE_NAME);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The response the page's callback callbackId received. */
    private JSONObject call(String handler, String data, String callbackId) throws Exception {
        page.call(handler, data, callbackId);
        // Runs the tasks queued on the main looper so the reply to this call has been evaluated
        // before the script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleResponse(\"" + callbackId + "\",";
        assertTrue(script, script.startsWith(prefix));
        // The reply can be any JSON value, so the text between the prefix and the last two
        // characters is wrapped as the value of key r; a reply of {"code":0} becomes
        // {"r":{"code":0}}, and a string reply is read back with getString.
        return new JSONObject("{\"r\":" + script.substring(prefix.length(), script.length() - 2) + "}");
    }

    @Test
    public void pageCallsRegisteredHandlersAndGetsTheirResults() throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        shadow.getWebViewClient().onPageFinished(webView, "file:///android_asset/test/index.html");
        assertTrue(shadow.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge="));

        assertEquals(0, call("initConfigServer", "{\"config\":\"" + server.configUrl() + "\"}", "cb_1").getJSONObject("r").getInt("code"));
        assertEquals("0", call("authInit", "null", "cb_2").getJSONObject("r").getString("code"));
        JSONObject login = call("loginByPwd", "{\"userName\":\"zhangsan\",\"password\":\"Passw0rd\"}", "cb_3").getJSONObject("r");
        assertEquals("0", login.getString("code"));
        assertTrue(server.sessions.containsKey(login.getJSONObject("result").getString("sessionId")));
        assertEquals("unknown {\"x\":1}", call("other", "{\"x\":1}", "cb_4").getString("r"));
    }
}
