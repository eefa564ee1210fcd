/*
 * A singleton that implements ICertHelperApi on top of one CertMgrClient. init builds a user
 * config, creates a new client and shares it with SmfDeviceMgrImpl, so every other method, which
 * calls certMgrClient directly, needs init to have run first. Each operation follows one pattern:
 * it builds a config object, calls the client, then turns the CertMgrResponse into a ResultBean
 * through SmfUtils.buildResultBean. Authentication has two steps on the same client: initAuth
 * (getVerifyImage or sendSms) and then doAuth (cdsLoginByPwd or loginBySms).
 */
package com.zentafen.kzt.smf;

import android.text.TextUtils;
import android.util.Log;

import com.zentafen.IDeviceMgr;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.proxy.LogProxyHandler;
import com.zentafen.common.utils.Base64Utils;
import com.zentafen.common.utils.LogUtil;
import com.zentafen.kzt.smf.utils.SmfUtils;
import com.zentafen.sdk.pki.ICertHelperApi;
import com.zentafen.smf.api.certmgr.CertMgrClient;
import com.zentafen.smf.constant.CertMgrType;
import com.zentafen.smf.constant.CertOption;
import com.zentafen.smf.constant.CertStatus;
import com.zentafen.smf.constant.LogLevel;
import com.zentafen.smf.model.config.auth.doauth.PwdDoAuthConfig;
import com.zentafen.smf.model.config.auth.doauth.SmDoAuthConfig;
import com.zentafen.smf.model.config.auth.initauth.SmInitAuthConfig;
import com.zentafen.smf.model.config.cert.CertMgrConfig;
import com.zentafen.smf.model.config.cert.SimpleCertMgrConfig;
import com.zentafen.smf.model.config.user.UserConfig;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

import java.lang.reflect.Proxy;

/**
 * func: 提供初始化, 登录, 证书的下载, 撤销的方法。
 */
public class SmfCertHelperImpl implements ICertHelperApi {

    private static final String TAG = "SmfCertHelperImpl";

    /**
     * Built on first getDeviceMgr call and cached; init never resets it.
     */
    private IDeviceMgr deviceMgr;

    /**
     * Replaced by every init call; the same instance is handed to SmfDeviceMgrImpl.
     */
    private CertMgrClient certMgrClient;

    private SmfCertHelperImpl() {

    }

    /**
     * for singleton
     */
    private static class SingletonInstance {
        /**
         * Holder idiom: the JVM creates INSTANCE only on first getInstance call, and class
         * initialization guarantees it happens once even under concurrent calls.
         */
        private static final SmfCertHelperImpl INSTANCE = new SmfCertHelperImpl();
    }

    public static SmfCertHelperImpl getInstance() {
        return SingletonInstance.INSTANCE;
    }

    // 初始化
    @Override
    public ResultBean init(String userId, String certServerUrl, String sksServerUrl, String iv, String salt) {
        Log.d(TAG, "init: userId = " + userId);
        UserConfig userConfig = new UserConfig(userId);
        userConfig.setCertServerUrl(certServerUrl);
        userConfig.setSksServerUrl(sksServerUrl);

        // TextUtils.isEmpty is true for null or zero-length strings, so a null sksServerUrl sets
        // simple auth to 0 and any non-empty URL sets it to 1.
        userConfig.setSimpleAuth(!TextUtils.isEmpty(sksServerUrl) ? 1 : 0);
        userConfig.setLogLevel(LogLevel.DEBUG);

        userConfig.setTimeOut(60);

        ResultBean resultBean = new ResultBean();

        // A new client is created on every init call, and it drops whatever the previous call had
        // authenticated.
        certMgrClient = new CertMgrClient(CertMgrType.CERT_MGR_SIMPLE);
        CertMgrResponse certMgrResponse = certMgrClient.initSmf(userConfig);
        Log.d(TAG, "init: "  + certMgrResponse);

        // The client is shared before the response is checked, so even a failed init replaces the
        // device manager's client.
        SmfDeviceMgrImpl.getInstance().setCertMgrClient(certMgrClient);
        // The numeric response code becomes a string, so a code of 0 gives "0"; a null response
        // instead yields "-1" with a fixed error message.
        if (certMgrResponse != null) {
            resultBean.setCode(String.valueOf(certMgrResponse.getCode()));
            resultBean.setError(certMgrResponse.getMsg());
        } else {
            resultBean.setCode("-1");
            resultBean.setError("响应结果为空");
        }

        return resultBean;
    }

    // 获取 IDeviceMgr 接口实现实例。
    @Override
    public IDeviceMgr getDeviceMgr() {
        LogUtil.d(TAG, "getDeviceMgr");
        // The proxy is built once; if getInstance returned null, the field stays null and the next
        // call tries again.
        if (deviceMgr == null) {
            // 获取实现类
            SmfDeviceMgrImpl instance = SmfDeviceMgrImpl.getInstance();

            if (instance != null) {
                // 动态代理，打印接口日志。

                deviceMgr =  (IDeviceMgr) Proxy.newProxyInstance(instance.getClass().getClassLoader(),
                        instance.getClass().getInterfaces(), new LogProxyHandler(instance));

            }
        }

        return deviceMgr;
    }

    @Override
    public ResultBean getVerifyImage(String userId) {
        SmInitAuthConfig smInitAuthConfig = new SmInitAuthConfig(userId);
        // Same initAuth call as sendSms, but keyed by userId instead of a mobile number.
        CertMgrResponse certMgrResponse = certMgrClient.initAuth(smInitAuthConfig);
        ResultBean resultBean = SmfUtils.buildResultBean(certMgrResponse);

        // The response data goes into resultObj only on success; on failure the bean holds only
        // what buildResultBean set.
        if (certMgrResponse.isSuccessful()) {
            resultBean.setResultObj(certMgrResponse.getData());
        }

        return resultBean;
    }

    @Override
    public ResultBean cdsLoginByPwd(String userId, String password, String imageVerify) {
        ResultBean resultBean;
        CertMgrResponse certMgrResponse;

        // String.getBytes() uses the platform default charset, so the Base64 text depends on that
        // charset for non-ASCII passwords.
        String encodeStr = Base64Utils.encodeToString(password.getBytes());
        PwdDoAuthConfig pwdDoAuthConfig = new PwdDoAuthConfig(userId, encodeStr, imageVerify);
        // Third-party auth is off here, while the certIssuer and revokeCert overloads that take
        // credentials switch it on.
        pwdDoAuthConfig.setThirdAuth(false);

        certMgrResponse = certMgrClient.doAuth(pwdDoAuthConfig);
        resultBean = SmfUtils.buildResultBean(certMgrResponse);

        return resultBean;
    }

    @Override
    public ResultBean sendSms(String mobile) {
        SmInitAuthConfig smInitAuthConfig = new SmInitAuthConfig(mobile);

        // Unlike getVerifyImage, the response data is not copied into resultObj.
        CertMgrResponse certMgrResponse = certMgrClient.initAuth(smInitAuthConfig);
        ResultBean resultBean = SmfUtils.buildResultBean(certMgrResponse);

        return resultBean;
    }

    @Override
    public ResultBean loginBySms(String mobile, String verCode) {
        SmDoAuthConfig smsDoAuthConfig = new SmDoAuthConfig(mobile, verCode);
        CertMgrResponse certMgrResponse = certMgrClient.doAuth(smsDoAuthConfig);
        ResultBean resultBean = SmfUtils.buildResultBean(certMgrResponse);

        return resultBean;
    }

    @Override
    public ResultBean queryCertOperateState() {
        // Reads the status from the client's stored response rather than from a call made here;
        // the code is always "0".
        CertStatus certStatus = certMgrClient.getResponse().getCertStatus();
        ResultBean resultBean = new ResultBean();
        resultBean.setCode("0");
        // The same status is exposed twice: its description as resultObj and the enum itself as
        // result.
        resultBean.setResultObj(certStatus.getDesc());
        resultBean.setResult(certStatus);
        return resultBean;
    }


    @Override
    public ResultBean certIssuer(String userId, String password, String imageVerify) {
        // 申请证书
                SimpleCertMgrConfig cdsConfig = new SimpleCertMgrConfig(imageVerify, userId, password);
                cdsConfig.setThirdAuth(true);
                cdsConfig.setCertOption(CertOption.CERTMGR_CERT_ENROLL);
                CertMgrResponse response = certMgrClient.certMgr(cdsConfig);

        Log.d(TAG, "certIssuer: response = " + response);
        ResultBean resultBean = SmfUtils.buildResultBean(response);

        return resultBean;
    }

    @Override
    public ResultBean revokeCert(String userId, String password, String certId) {
        SimpleCertMgrConfig cdsConfig2 = new SimpleCertMgrConfig("", userId, password);
        cdsConfig2.setThirdAuth(true);
        // The certificate to revoke is chosen by certId because the option is
        // revoke-by-certificate-id.
        cdsConfig2.setCertOption(CertOption.CERTMGR_CERT_REVOKE_BY_CID);
        cdsConfig2.setCertId(certId);

        CertMgrResponse certMgrResponse = certMgrClient.certMgr(cdsConfig2);
        ResultBean resultBean = SmfUtils.buildResultBean(certMgrResponse);

        return resultBean;
    }

    /**
     * Enrols a certificate for the CDS user logged in (cdsLoginByPwd or loginBySms), its container
     * protected by pin.
     */
    @Override
    public ResultBean certIssuer(String pin) {
        // Unlike the three-argument overload, this one carries no user credentials and sets no
        // third-auth flag; only the enroll option and the pin are set.
        CertMgrConfig config = new CertMgrConfig(CertOption.CERTMGR_CERT_ENROLL);
        config.setPin(pin);
        CertMgrResponse response = certMgrClient.certMgr(config);
        Log.d(TAG, "certIssuer: response = " + response);
        return SmfUtils.buildResultBean(response);
    }


}
