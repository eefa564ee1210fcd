/*
 * Implements the JavaScript bridge API of a WVJBWebView page on top of the SDK modules that
 * DrabeVel supplies. IKztUiasMgr handles login and logout, ICertHelperApi issues and revokes
 * certificates, and IDeviceMgr handles PINs, certificates and signing. Each method makes its
 * module calls on the calling thread, turns the ResultBean into a JSONObject and hands it to the
 * page through handleCallback on the UI thread. userId, cdsUrl and sksUrl are stored by
 * initCertHelper and reused by loginByCert and revokeCert, which use whatever was last stored.
 * Local errors use code -1, -2 or -3.
 */
package com.zentafen.sdk.js;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.zentafen.IDeviceMgr;
import com.zentafen.common.bean.CertDeviceBean;
import com.zentafen.common.bean.CertInfoBean;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.enums.HASH_TYPE;
import com.zentafen.common.utils.DeviceUtils;
import com.zentafen.common.utils.GsonUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.kzt.ssologin.IKztUiasMgr;
import com.zentafen.kzt.ssologin.bean.TicketInfoBean;
import com.zentafen.sdk.DrabeVel;
import com.zentafen.sdk.pki.ICertHelperApi;
import com.zentafen.sdk.utils.SdkLogUtils;
import com.zentafen.sdk.view.jsbridge.WVJBWebView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsSdkApiImpl implements IJsSdkApi {
    private static final String TAG = "JsSdkApiImpl";
    private Context context;
    private DrabeVel drabeVel;
    private IKztUiasMgr uiasMgr;
    private ICertHelperApi certHelper;
    private IDeviceMgr deviceMgr;
    /**
     * Set by initCertHelper or resolved by loginByCert, then reused; once it is non-empty,
     * loginByCert stops looking it up.
     */
    private String userId;
    /**
     * Stored by initCertHelper and passed again to certHelper.init during loginByCert.
     */
    private String cdsUrl;
    private String sksUrl;
    private String appId;


    /**
     * Caches the three module instances that DrabeVel returns at construction time.
     */
    public JsSdkApiImpl(Context context, DrabeVel drabeVel) {
        this.context = context;
        this.drabeVel = drabeVel;
        uiasMgr = drabeVel.getKZTUiasMgr();
        certHelper = drabeVel.getCertHelper();
        deviceMgr = drabeVel.getDeviceMgr();
    }

    /**
     * Returns a JSONObject argument as it is and parses a String. A parse failure, or an argument
     * of any other type, gives an empty object.
     */
    private JSONObject str2Json(Object json) {
        JSONObject jsonObject = new JSONObject();
        if (json instanceof String) {
            try {
                jsonObject = new JSONObject((String) json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (json instanceof JSONObject) {
            return (JSONObject) json;
        }
        return jsonObject;
    }

    /**
     * Parameter errors default to code -2.
     */
    private JSONObject paramErrResponse(String error) {
        return paramErrResponse(-2, error);
    }

    private JSONObject paramErrResponse(int code, String error) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Success payload with code 0, in the same code and error shape as the error payloads.
     */
    private JSONObject buildSuccess() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
            jsonObject.put("error", "调用成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 初始化服务器配置
     *
     * @param config 配置JSON
     */
    @Override
    public void initConfigServer(String config, WVJBWebView.WVJBResponseCallback callback) {
        try {
            // Any exception from DrabeVel's server setup becomes code -3 instead of reaching the
            // bridge.
            drabeVel.initConfigServer(config, uiasMgr.getOkhttpClientBuilder());
            handleCallback(callback, buildSuccess());
        } catch (Exception e) {
            handleCallback(callback, paramErrResponse(-3, "参数错误"));
        }
    }

    /**
     * auth初认证
     */
    @Override
    public void authInit(WVJBWebView.WVJBResponseCallback callback) {
        handleCallback(callback, uiasMgr.authInit().toJSONObject());
    }

    /**
     * 用户密码登录
     *
     * @param userName        账号
     * @param password        密码
     * @param verificationVal 验证码
     * @param verificationKey 验证ID
     */
    @Override
    public void loginByPwd(String userName, String password, String verificationVal, String verificationKey, WVJBWebView.WVJBResponseCallback callback) {
        // The password goes as typed; the captcha value and key have no slot in loginByPwd.
        handleCallback(callback, uiasMgr.loginByPwd("", userName, password, "PLAIN").toJSONObject());
    }

    /**
     * 证书登录
     *
     * @param pin pin码
     */
    @Override
    public void loginByCert(String pin, WVJBWebView.WVJBResponseCallback callback) {
        // Checks that both modules exist, then the PIN, then resolves userId before touching the
        // device.
        ResultBean bean = new ResultBean<>();
        if (uiasMgr == null) {
            bean.setCode("-1");
            bean.setError("认证模块初始化失败");
            handleCallback(callback, bean.toJSONObject());
            return;
        }
        if (deviceMgr == null) {
            bean.setCode("-1");
            bean.setError("证书管理模块初始化失败");
            handleCallback(callback, bean.toJSONObject());
            return;
        }

        if (TextUtils.isEmpty(pin)) {
            bean.setCode("-1");
            bean.setError("pin码不能为空");
            handleCallback(callback, bean.toJSONObject());
            return;
        }

        // With no userId known, it defaults to the device id and is then replaced by the subject
        // id of the first certificate that has one. A successful but empty list aborts with code
        // -1, while a failed list lookup keeps the device id. The result stays in the field for
        // later calls.
        if (TextUtils.isEmpty(userId)) {
            userId = DeviceUtils.getDeviceId();
            ResultBean<List<CertInfoBean>> certList = deviceMgr.getCertList();
            if (certList.isSuccess()) {
                List<CertInfoBean> certs = certList.getResultObj();
                if (certs != null && certs.size() > 0) {
                    for (CertInfoBean cert : certs) {
                        if (!TextUtils.isEmpty(cert.getSubjectId())) {
                            userId = cert.getSubjectId();
                            break;
                        }
                    }
                } else {
                    bean.setCode("-1");
                    bean.setError("证书列表为空");
                    handleCallback(callback, bean.toJSONObject());
                    return;
                }
            }
        }
        // Re-initialises the cert helper with the resolved userId, the URLs stored by
        // initCertHelper and empty params.
        certHelper.init(userId, cdsUrl, sksUrl, "", "");
        // A wrong PIN ends the call here with the device's own error and code, and no random is
        // requested.
        ResultBean resultBean = deviceMgr.verifyPin(pin);
        if (!resultBean.isSuccess()) {
            SdkLogUtils.d(TAG, resultBean.getError());
            resultBean.setError(resultBean.getError());
            resultBean.setCode(resultBean.getCode() + "");
            handleCallback(callback, resultBean.toJSONObject());
            return;
        }
        ResultBean randomBean = uiasMgr.getRandom();
        if (!randomBean.isSuccess()) {
            handleCallback(callback, randomBean.toJSONObject());
            return;
        }
        // The server random is read from the random field of the JSON string in resultObj. It is
        // signed with signMessage, passing the SM3 hash type's code and flag 1, and the signed
        // result goes to loginByCert with an empty first argument.
        String random = GsonUtils.getString((String) randomBean.getResultObj(), "random");
        ResultBean signResult = deviceMgr.signMessage(random, String.valueOf(HASH_TYPE.SM3.getType()), 1);
        handleCallback(callback, uiasMgr.loginByCert("", (String) signResult.getResultObj()).toJSONObject());
    }

    /**
     * 登出
     */
    @Override
    public void logout(WVJBWebView.WVJBResponseCallback callback) {
        handleCallback(callback, uiasMgr.logout().toJSONObject());
    }

    /**
     * 初始化CertHelper
     *
     * @param userId userId
     * @param cdsUrl cdsUrl
     * @param sksUrl sksUrl
     * @param params 扩展参数
     */
    @Override
    public void initCertHelper(String userId, String cdsUrl, String sksUrl, String params, WVJBWebView.WVJBResponseCallback callback) {
        // The fields are stored before certHelper.init runs, so they keep the new values even if
        // init throws and -3 is returned. An empty userId falls back to the device id.
        this.userId = userId;
        if (TextUtils.isEmpty(userId)) {
            this.userId = DeviceUtils.getDeviceId();
        }
        this.cdsUrl = cdsUrl;
        this.sksUrl = sksUrl;
        try {
            certHelper.init(this.userId, cdsUrl, sksUrl, params, "");
            handleCallback(callback, buildSuccess());
        } catch (Exception e) {
            handleCallback(callback, paramErrResponse(-3, "参数错误"));
        }
    }

    /**
     * 导入p12证书
     *
     * @param pfxCert  证书内容
     * @param password 证书密码
     */
    @Override
    public void importPfxCert(String pfxCert, String password, WVJBWebView.WVJBResponseCallback callback) {
        handleCallback(callback, deviceMgr.importPfxCert(pfxCert, password).toJSONObject());
    }

    /**
     * 证书签发
     *
     * @param ticket    ticket
     * @param subjectId subjectId
     * @param pin       PIN
     */
    @Override
    public void certIssuer(String ticket, String subjectId, String pin, WVJBWebView.WVJBResponseCallback callback) {
        // Without a subjectId, the ticket string of a login ticket is used instead; if the ticket
        // fetch fails, the empty subjectId is passed on unchanged.
        if (TextUtils.isEmpty(subjectId)) {
            ResultBean<TicketInfoBean> loginTicket = uiasMgr.getLoginTicket("cds.example", "");
            if (loginTicket.isSuccess()) {
                TicketInfoBean ticketInfoBean = loginTicket.getResultObj();
                if (ticketInfoBean != null) {
                    subjectId = ticketInfoBean.getTicket();
                }
            }
        }
        handleCallback(callback, certHelper.certIssuer(ticket, subjectId, pin).toJSONObject());
    }

    /**
     * 证书吊销
     *
     * @param certId 证书ID
     * @param algor  签名算法
     * @param pin    PIN码
     */
    @Override
    public void revokeCert(String certId, String algor, String pin, WVJBWebView.WVJBResponseCallback callback) {
        // Uses the userId stored by initCertHelper or resolved by loginByCert.
        handleCallback(callback, certHelper.revokeCert(userId, pin, certId).toJSONObject());
    }

    /**
     * 获取证书列表
     */
    @Override
    public void getCertList(WVJBWebView.WVJBResponseCallback callback) {
        handleCallback(callback, deviceMgr.getCertList().toJSONObject());
    }

    @Override
    public void activeDevice(String keyType, String appName, String conName, WVJBWebView.WVJBResponseCallback callback) {
        // All three device fields are required, and any empty one returns code -2.
        if (TextUtils.isEmpty(keyType) || TextUtils.isEmpty(appName) || TextUtils.isEmpty(conName)) {
            handleCallback(callback, paramErrResponse("证书信息不能为空"));
            return;
        }
        CertDeviceBean.StrJsonBean strJsonBean = new CertDeviceBean.StrJsonBean();
        strJsonBean.setKeyType(keyType);
        strJsonBean.setAppName(appName);
        strJsonBean.setConName(conName);
        // Success is reported once activeDevice returns.
        deviceMgr.activeDevice(strJsonBean);
        handleCallback(callback, buildSuccess());
    }

    /**
     * p1检测签名
     */
    @Override
    public void signData(String pin, byte[] data, String certId, String algor, WVJBWebView.WVJBResponseCallback callback) {
        // The PIN must verify before the device signs; a failed check returns the verification
        // ResultBean.
        ResultBean resultBean = verifyPin(pin);
        if (!resultBean.isSuccess()) {
            handleCallback(callback, resultBean.toJSONObject());
            return;
        }
        ResultBean result = deviceMgr.signData(data, certId, algor);
        byte[] signObj = (byte[]) result.getResultObj();
        // When resultObj is null, the result is converted as it is, with no Base64 payload.
        if (signObj != null) {
            // The device gives the signature bytes; the page gets them in Base64.
            handleCallback(callback, result.toJSONObject(Base64.encodeToString(signObj, Base64.NO_WRAP)));
        } else {
            handleCallback(callback, result.toJSONObject());
        }
    }

    /**
     * p1验签
     */
    @Override
    public void verifyData(String certId, String signedData, WVJBWebView.WVJBResponseCallback callback) {
        handleCallback(callback, deviceMgr.verifyData(certId, signedData).toJSONObject());
    }

    /**
     * p7检测签名
     */
    @Override
    public void signMessage(String pin, String certID, String message, int flag, WVJBWebView.WVJBResponseCallback callback) {
        // Same PIN check as signData; the message, certID and flag then go straight to the device.
        ResultBean resultBean = verifyPin(pin);
        if (!resultBean.isSuccess()) {
            handleCallback(callback, resultBean.toJSONObject());
            return;
        }
        handleCallback(callback, deviceMgr.signMessage(message, certID, flag).toJSONObject());
    }

    /**
     * p7验签
     */
    @Override
    public void verifyMessage(String signedMessage, String certID, WVJBWebView.WVJBResponseCallback callback) {
        handleCallback(callback, deviceMgr.verifyMessage(signedMessage, certID).toJSONObject());
    }

    /**
     * Shared PIN check for the two signing calls.
     */
    private ResultBean verifyPin(String pin) {
        return deviceMgr.verifyPin(pin);
    }

    /**
     * 处理返回的数据
     *
     * @param callback   WVJBResponseCallback
     * @param jsonObject JSONObject
     */
    private void handleCallback(WVJBWebView.WVJBResponseCallback callback, JSONObject jsonObject) {
        // Bridge callbacks are delivered on the UI thread. The callback is invoked directly, so it
        // must not be null.
        ThreadUtils.runInUiThread(() -> callback.callback(jsonObject));
    }
}
