package com.zentafen.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.zentafen.DrabeVelConstant;
import com.zentafen.IDeviceMgr;
import com.zentafen.common.bean.CertInfoBean;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.DeviceUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.kzt.ssologin.IKztUiasMgr;
import com.zentafen.kzt.ssologin.KZTUiasMgr;
import com.zentafen.kzt.ssologin.SsoConstant;
import com.zentafen.kzt.ssologin.api.retrofit.IExtService;
import com.zentafen.kzt.ssologin.api.retrofit.RetrofitManager;
import com.zentafen.kzt.ssologin.callback.KztCallback;
import com.zentafen.kzt.ssologin.util.okhttp.ssl.SSLHelper;
import com.zentafen.sdk.fido.FidoManager;
import com.zentafen.sdk.js.JsSdkApiImpl;
import com.zentafen.sdk.js.JsSdkManager;
import com.zentafen.sdk.pki.ICertHelperApi;
import com.zentafen.sdk.utils.SdkLogUtils;
import com.zentafen.sdk.view.KoalWebview;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * SDK facade: the SSO manager, the certificate helper and its device, FIDO, the JS bridge, and
 * the set-up of every service address from the config server.
 */
public class DrabeVel {
    private static final String TAG = "DrabeVel";

    private final IKztUiasMgr uiasMgr = KZTUiasMgr.getInstance();
    private ICertHelperApi certHelper;
    private FidoManager fidoManager;

    private static class SingletonInstance {
        private static final DrabeVel INSTANCE = new DrabeVel();
    }

    public static DrabeVel getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private DrabeVel() {
    }

    public IKztUiasMgr getKZTUiasMgr() {
        return uiasMgr;
    }

    public void setCertHelper(ICertHelperApi certHelper) {
        this.certHelper = certHelper;
    }

    public ICertHelperApi getCertHelper() {
        return certHelper;
    }

    /**
     * The certificate helper's device; null until a helper is set.
     */
    public IDeviceMgr getDeviceMgr() {
        return certHelper == null ? null : certHelper.getDeviceMgr();
    }

    public FidoManager getFidoManager() {
        if (fidoManager == null) {
            fidoManager = new FidoManager(getDeviceMgr(), uiasMgr);
        }
        return fidoManager;
    }

    /**
     * Fetches the config document from configUrl (GET, envelope {"code":"0","result":{...}}) and
     * points the services at the addresses it lists: authServerUrl, identityServerUrl,
     * certServerUrl, strategyServerUrl, riskServerUrl, appServerUrl, gatewayUrl (service base
     * URLs), cdsServerUrl and sksServerUrl (certificate enrolment) and appDownloadUrl. A service
     * whose address is absent stays uninitialised. The builder (null for the default TLS client)
     * is used for this request and every service. Blocking.
     */
    public ResultBean<String> initConfigServer(String configUrl, OkHttpClient.Builder builder) {
        uiasMgr.setOkhttpClientBuilder(builder);
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        HttpUrl url = HttpUrl.parse(configUrl);
        if (url == null) {
            return new ResultBean<>("-1", "配置服务地址错误");
        }
        OkHttpClient.Builder clientBuilder = builder == null ? SSLHelper.Inst.INST.genOkHttpBuilder() : builder.build().newBuilder();
        IExtService service = retrofitManager.getExtRetrofit(url.resolve("/").toString(), clientBuilder).create(IExtService.class);
        ResultBean<String> resultBean = retrofitManager.parseResponse("initConfigServer",
                service.executeGet(url.toString(), new HashMap<>(), new HashMap<>()));
        if (!resultBean.isSuccess()) {
            return resultBean;
        }
        try {
            JSONObject config = new JSONObject(resultBean.getResultObj());
            SdkLogUtils.d(TAG, "initConfigServer: " + config);
            String value;
            if (!TextUtils.isEmpty(value = config.optString("authServerUrl"))) uiasMgr.initAuthServer(value);
            if (!TextUtils.isEmpty(value = config.optString("identityServerUrl"))) uiasMgr.initIdentityServer(value);
            if (!TextUtils.isEmpty(value = config.optString("certServerUrl"))) uiasMgr.initCertServer(value);
            if (!TextUtils.isEmpty(value = config.optString("strategyServerUrl"))) uiasMgr.initStrategyServer(value);
            if (!TextUtils.isEmpty(value = config.optString("riskServerUrl"))) uiasMgr.initRiskServer(value);
            if (!TextUtils.isEmpty(value = config.optString("appServerUrl"))) uiasMgr.initAppServer(value);
            if (!TextUtils.isEmpty(value = config.optString("gatewayUrl"))) {
                DrabeVelConstant.gatewayUrl = value;
                uiasMgr.initGatewayCenter(value);
            }
            if (!TextUtils.isEmpty(value = config.optString("appDownloadUrl"))) SsoConstant.APP_DOWNLOAD_URL = value;
            DrabeVelConstant.cdsServerUrl = config.optString("cdsServerUrl");
            DrabeVelConstant.sksServerUrl = config.optString("sksServerUrl");
            if (certHelper != null && !TextUtils.isEmpty(DrabeVelConstant.cdsServerUrl)) {
                certHelper.init(DeviceUtils.getDeviceId(), DrabeVelConstant.cdsServerUrl, DrabeVelConstant.sksServerUrl, "", "");
            }
        } catch (JSONException e) {
            resultBean.setCode("-1");
            resultBean.setError("配置信息解析错误");
        }
        return resultBean;
    }

    public JsSdkManager setupJavascriptBridge(Context context, KoalWebview webview) {
        return new JsSdkManager(webview, new JsSdkApiImpl(context, this));
    }

    public ResultBean<List<CertInfoBean>> getCertList() {
        IDeviceMgr deviceMgr = getDeviceMgr();
        if (deviceMgr == null) {
            return new ResultBean<>("-1", "证书组件未初始化");
        }
        return deviceMgr.getCertList();
    }

    /**
     * Logs in to the CDS server (password and captcha) before a certificate is issued.
     */
    public ResultBean cdsLoginByPwd(String userName, String password, String verifyCode) {
        return certHelper.cdsLoginByPwd(userName, password, verifyCode);
    }

    /**
     * Issues a certificate for the CDS user logged in, protected by pin.
     */
    public ResultBean certIssuer(String pin) {
        return certHelper.certIssuer(pin);
    }

    /**
     * Ends the SSO session off the main thread; the callback runs on the main thread.
     */
    public void logout(KztCallback<Boolean> callback) {
        ThreadUtils.runInBackGroundThread(() -> {
            ResultBean<Boolean> resultBean = uiasMgr.logout();
            ThreadUtils.runInUiThread(() -> {
                if (resultBean.isSuccess()) {
                    callback.onSuccess(true);
                } else {
                    callback.onFail(resultBean.getCode(), resultBean.getError());
                }
            });
        });
    }
}
