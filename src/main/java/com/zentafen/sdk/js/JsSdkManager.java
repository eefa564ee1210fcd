/*
 * Binds the JS SDK call names to IJsSdkApi. Each registered handler takes the page's data, reads
 * named keys from it, and calls the matching method, handing the bridge callback straight through
 * so that the implementation answers the page. The SSO set and the certificate set are registered
 * separately, so a host can expose either one. No call name is reachable until its set is
 * registered on the web view.
 */
package com.zentafen.sdk.js;

import android.util.Base64;

import com.zentafen.sdk.view.jsbridge.WVJBWebView;

import org.json.JSONObject;

/**
 * Registers the JS SDK functions on a bridge web view. A page calls them by name with a JSON
 * object whose keys are the parameter names, e.g.
 * callHandler("loginByPwd", {userName: "u", password: "p"}, cb).
 */
public class JsSdkManager {
    /**
     * Handlers live in this view's map, so registering a set again replaces the earlier handlers
     * under the same names.
     */
    private final WVJBWebView webView;
    private final IJsSdkApi jsSdkApi;

    public JsSdkManager(WVJBWebView webView, IJsSdkApi jsSdkApi) {
        this.webView = webView;
        this.jsSdkApi = jsSdkApi;
    }

    /**
     * SSO functions: initConfigServer, authInit, loginByPwd, loginByCert, logout.
     */
    public void registerUiasFunc() {
        // A missing key gives optString's empty string, so the API receives "" rather than null
        // for every absent text parameter.
        webView.registerHandler("initConfigServer", (data, cb) -> jsSdkApi.initConfigServer(param(data).optString("config"), cb));
        webView.registerHandler("authInit", (data, cb) -> jsSdkApi.authInit(cb));
        webView.registerHandler("loginByPwd", (data, cb) -> {
            JSONObject p = param(data);
            jsSdkApi.loginByPwd(p.optString("userName"), p.optString("password"), p.optString("verificationVal"), p.optString("verificationKey"), cb);
        });
        webView.registerHandler("loginByCert", (data, cb) -> jsSdkApi.loginByCert(param(data).optString("pin"), cb));
        webView.registerHandler("logout", (data, cb) -> jsSdkApi.logout(cb));
    }

    /**
     * Certificate functions: initCertHelper, importPfxCert, certIssuer, revokeCert, getCertList,
     * activeDevice, signData (data in Base64), verifyData, signMessage, verifyMessage.
     */
    public void registerCertFunc() {
        webView.registerHandler("initCertHelper", (data, cb) -> {
            JSONObject p = param(data);
            jsSdkApi.initCertHelper(p.optString("userId"), p.optString("cdsUrl"), p.optString("sksUrl"), p.optString("params"), cb);
        });
        webView.registerHandler("importPfxCert", (data, cb) -> {
            JSONObject p = param(data);
            jsSdkApi.importPfxCert(p.optString("pfxCert"), p.optString("password"), cb);
        });
        webView.registerHandler("certIssuer", (data, cb) -> {
            JSONObject p = param(data);
            jsSdkApi.certIssuer(p.optString("ticket"), p.optString("subjectId"), p.optString("pin"), cb);
        });
        webView.registerHandler("revokeCert", (data, cb) -> {
            JSONObject p = param(data);
            jsSdkApi.revokeCert(p.optString("certId"), p.optString("algor"), p.optString("pin"), cb);
        });
        // This takes no parameters, so whatever data the page sends is ignored.
        webView.registerHandler("getCertList", (data, cb) -> jsSdkApi.getCertList(cb));
        webView.registerHandler("activeDevice", (data, cb) -> {
            JSONObject p = param(data);
            jsSdkApi.activeDevice(p.optString("keyType"), p.optString("appName"), p.optString("conName"), cb);
        });
        webView.registerHandler("signData", (data, cb) -> {
            JSONObject p = param(data);
            // Base64.decode throws IllegalArgumentException on malformed text before signData is
            // reached. For example, "AQID" decodes to the three bytes 1, 2, 3.
            jsSdkApi.signData(p.optString("pin"), Base64.decode(p.optString("data"), Base64.NO_WRAP), p.optString("certId"), p.optString("algor"), cb);
        });
        webView.registerHandler("verifyData", (data, cb) -> {
            JSONObject p = param(data);
            jsSdkApi.verifyData(p.optString("certId"), p.optString("signedData"), cb);
        });
        webView.registerHandler("signMessage", (data, cb) -> {
            JSONObject p = param(data);
            // The key here is certID, spelled differently from certId in signData and verifyData.
            // A page using the wrong spelling gets "".
            jsSdkApi.signMessage(p.optString("pin"), p.optString("certID"), p.optString("message"), p.optInt("flag"), cb);
        });
        webView.registerHandler("verifyMessage", (data, cb) -> {
            JSONObject p = param(data);
            // verifyMessage also reads certID, matching signMessage.
            jsSdkApi.verifyMessage(p.optString("signedMessage"), p.optString("certID"), cb);
        });
    }

    /**
     * Receives every call whose name has no handler.
     */
    public void registerUnknownHandler(WVJBWebView.WVJBHandler handler) {
        // The handler is stored under the null key, which Bridge.call falls back to for names with
        // no handler of their own. A second registration replaces the first.
        webView.registerHandler(null, handler);
    }

    /**
     * Any payload that is not a JSON object becomes an empty object, so every key then reads as ""
     * or 0 instead of failing. That covers an array, a string, a number, or the JSON null sent
     * when the page passes no data.
     */
    private static JSONObject param(Object data) {
        return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
    }
}
