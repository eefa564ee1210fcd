package com.zentafen.sdk.view.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zentafen.common.utils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a JavaScript bridge. After each page load (see WVJBWebViewClient) the page has
 * window.WebViewJavascriptBridge.callHandler(name, data, callback); the call reaches the handler
 * registered under that name, and what the handler passes to its response callback comes back to
 * the page's callback as JSON.
 */
public class WVJBWebView extends WebView {
    /**
     * Name of the Java object the page script calls.
     */
    public static final String INTERFACE_NAME = "WVJBInterface";

    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0;window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='cb_'+(++n);cbs[id]=cb;"
            + INTERFACE_NAME + ".call(name,JSON.stringify(data===undefined?null:data),id);},"
            + "_handleResponse:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, WVJBHandler> handlers = new HashMap<>();

    public WVJBWebView(Context context) {
        super(context);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), INTERFACE_NAME);
    }

    /**
     * A null name registers the handler for calls no other handler takes.
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Defines window.WebViewJavascriptBridge in the loaded page.
     */
    public void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    private void respond(String callbackId, Object data) {
        Object json = JSONObject.wrap(data);
        String script = "WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ","
                + (json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json)) + ");";
        ThreadUtils.runInUiThread(() -> evaluateJavascript(script, null));
    }

    /**
     * The object the page script calls; runs on the web view's JavaBridge thread.
     */
    public class Bridge {
        @JavascriptInterface
        public void call(String handlerName, String data, String callbackId) {
            WVJBHandler handler = handlers.containsKey(handlerName) ? handlers.get(handlerName) : handlers.get(null);
            if (handler == null) {
                return;
            }
            Object message;
            try {
                message = data == null ? null : new JSONTokener(data).nextValue();
            } catch (JSONException e) {
                message = data;
            }
            handler.request(message, result -> respond(callbackId, result));
        }
    }

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }
}
