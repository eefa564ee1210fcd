/*
 * Declares the native side of the JS bridge calls. JsSdkManager maps each named page call onto one
 * of these methods, pulling the arguments out of the page's JSON. The implementation answers
 * through the given callback rather than by returning a value, so it may reply later or from
 * another thread.
 */
package com.zentafen.sdk.js;

import com.zentafen.sdk.view.jsbridge.WVJBWebView;

/**
 * The SSO and certificate functions a web page reaches through the JS bridge. Each answers
 * through its callback with a JSON object {code, error, result}.
 */
public interface IJsSdkApi {

    /**
     * config is the text under the page's "config" key, passed on without parsing.
     */
    void initConfigServer(String config, WVJBWebView.WVJBResponseCallback callback);

    void authInit(WVJBWebView.WVJBResponseCallback callback);

    void loginByPwd(String userName, String password, String verificationVal, String verificationKey, WVJBWebView.WVJBResponseCallback callback);

    void loginByCert(String pin, WVJBWebView.WVJBResponseCallback callback);

    void logout(WVJBWebView.WVJBResponseCallback callback);

    void initCertHelper(String userId, String cdsUrl, String sksUrl, String params, WVJBWebView.WVJBResponseCallback callback);

    void importPfxCert(String pfxCert, String password, WVJBWebView.WVJBResponseCallback callback);

    void certIssuer(String ticket, String subjectId, String pin, WVJBWebView.WVJBResponseCallback callback);

    void revokeCert(String certId, String algor, String pin, WVJBWebView.WVJBResponseCallback callback);

    void getCertList(WVJBWebView.WVJBResponseCallback callback);

    void activeDevice(String keyType, String appName, String conName, WVJBWebView.WVJBResponseCallback callback);

    /**
     * data arrives as bytes, already decoded from the Base64 text the page sent.
     */
    void signData(String pin, byte[] data, String certId, String algor, WVJBWebView.WVJBResponseCallback callback);

    void verifyData(String certId, String signedData, WVJBWebView.WVJBResponseCallback callback);

    /**
     * flag is read with optInt, so a missing or non-numeric value arrives as 0.
     */
    void signMessage(String pin, String certID, String message, int flag, WVJBWebView.WVJBResponseCallback callback);

    void verifyMessage(String signedMessage, String certID, WVJBWebView.WVJBResponseCallback callback);
}
