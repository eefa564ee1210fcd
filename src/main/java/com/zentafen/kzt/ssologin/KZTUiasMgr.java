/*
 * Acts as the single client-side entry point for an authentication back end. It holds one API
 * object for each remote service: authentication, identity, platform, certificate, strategy, risk,
 * face, OTP and gateway. Each object is created by a matching init method after that method
 * registers the base URL with RetrofitManager. Most operations return a "-1" result when their
 * service is still null; otherwise they forward to the API object and turn its string-based
 * ResultBean into a typed one through parse2Bean. parse2Bean also keeps the login state in shared
 * fields, so a typical order is initAuthServer, authInit, a login call, then session-bound calls
 * such as getLoginTicket or logout. Callers reach the instance only through the dynamic proxy
 * returned by getInstance.
 */
package com.zentafen.kzt.ssologin;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.zentafen.common.bean.DeviceInfo;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.DeviceUtils;
import com.zentafen.common.utils.GsonUtils;
import com.zentafen.common.utils.HashUtils;
import com.zentafen.kzt.ssologin.api.CertImpl;
import com.zentafen.kzt.ssologin.api.FidoApiImpl;
import com.zentafen.kzt.ssologin.api.GatewayPolicyApi;
import com.zentafen.kzt.ssologin.api.GatewayPolicyApiImpl;
import com.zentafen.kzt.ssologin.api.ICertApi;
import com.zentafen.kzt.ssologin.api.IFidoApi;
import com.zentafen.kzt.ssologin.api.IIdentityApi;
import com.zentafen.kzt.ssologin.api.IKuangshiFaceApi;
import com.zentafen.kzt.ssologin.api.IKuangshiFaceApiImpl;
import com.zentafen.kzt.ssologin.api.IOtpApi;
import com.zentafen.kzt.ssologin.api.IOtpApiImpl;
import com.zentafen.kzt.ssologin.api.IPlatformApi;
import com.zentafen.kzt.ssologin.api.IRiskApi;
import com.zentafen.kzt.ssologin.api.ISsoApi;
import com.zentafen.kzt.ssologin.api.IStrategyApi;
import com.zentafen.kzt.ssologin.api.IdentityApiImpl;
import com.zentafen.kzt.ssologin.api.PlatformApiImpl;
import com.zentafen.kzt.ssologin.api.RiskApiImpl;
import com.zentafen.kzt.ssologin.api.SsoApiImpl;
import com.zentafen.kzt.ssologin.api.StrategyApiImpl;
import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.zentafen.kzt.ssologin.api.retrofit.ISsoService;
import com.zentafen.kzt.ssologin.api.retrofit.RetrofitManager;
import com.zentafen.kzt.ssologin.bean.ActivationNextProcessBean;
import com.zentafen.kzt.ssologin.bean.ActivationProcessBean;
import com.zentafen.kzt.ssologin.bean.AutoLoginTicketBean;
import com.zentafen.kzt.ssologin.bean.CertIssueRequestBean;
import com.zentafen.kzt.ssologin.bean.CertIssueResultBean;
import com.zentafen.kzt.ssologin.bean.CertRevokeBean;
import com.zentafen.kzt.ssologin.bean.DeviceInfoBean;
import com.zentafen.kzt.ssologin.bean.FaceGatherReqBean;
import com.zentafen.kzt.ssologin.bean.FlowStatusBean;
import com.zentafen.kzt.ssologin.bean.InitResultBean;
import com.zentafen.kzt.ssologin.bean.LoginDeviceBean;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.zentafen.kzt.ssologin.bean.OtpCreateKeyResBean;
import com.zentafen.kzt.ssologin.bean.OtpUnbindBean;
import com.zentafen.kzt.ssologin.bean.PwdPolicyBean;
import com.zentafen.kzt.ssologin.bean.ReportDynamicBean;
import com.zentafen.kzt.ssologin.bean.ReportStaticBean;
import com.zentafen.kzt.ssologin.bean.RiskUploadLogBean;
import com.zentafen.kzt.ssologin.bean.ScanQrResultBean;
import com.zentafen.kzt.ssologin.bean.SecondUserInfo;
import com.zentafen.kzt.ssologin.bean.ServerTimeBean;
import com.zentafen.kzt.ssologin.bean.Sso81TBindBean;
import com.zentafen.kzt.ssologin.bean.StrategyResultBean;
import com.zentafen.kzt.ssologin.bean.TicketInfoBean;
import com.zentafen.kzt.ssologin.bean.UpdateVersionBean;
import com.zentafen.kzt.ssologin.bean.UserInfoBean;
import com.zentafen.kzt.ssologin.bean.UserRiskInfoBean;
import com.zentafen.kzt.ssologin.proxy.SsoLogProxyHandler;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class KZTUiasMgr implements IKztUiasMgr {

    private static final String TAG = "KZTUiasMgr";
    /**
     * Service fields stay null until their init method runs. Most public operations test the field
     * first and answer through handleException when it is null.
     */
    private IIdentityApi identityService;
    private IPlatformApi platformService;
    private ISsoApi ssoService;
    private IFidoApi fidoService;
    private ICertApi certService;
    private IStrategyApi strategyService;
    private IRiskApi riskService;
    private IKuangshiFaceApi kuangshiFaceService;
    private IOtpApi otpService;
    /**
     * Filled from DeviceUtils on the first authInit and reused by later authInit calls;
     * secondAuthInit uses its own argument instead.
     */
    private DeviceInfo deviceInfo;
    /**
     * Init methods register base URLs here before creating the API objects, which presumably read
     * their endpoints from this shared manager.
     */
    private final RetrofitManager retrofitManager = RetrofitManager.getInstance();
    /**
     * Absolute expiry in epoch milliseconds, set in parse2Bean from the server's expireIn seconds
     * and compared with System.currentTimeMillis in isLoginSuccessful.
     */
    private long sessionValidity;
    /**
     * Empty string after a successful authInit, the server's id after a successful login, the
     * caller's id after renewSession, and null after logout. The session-bound calls refuse to run
     * while it is empty.
     */
    private String sessionId;
    /**
     * The authnContextId from a NextAuthBean flagged as second auth. It is sent by
     * secondLoginByFace, secondLogin and getSecondRandom.
     */
    private String secondContextId;
    /**
     * The user from the last successful login or from setUserInfo, cleared by a successful
     * authInit; setPwd and changePwd need its id.
     */
    private UserInfoBean lastUserInfo;
    /**
     * Set by parse2Bean when authInit succeeds. getRandom and the login calls read its
     * authnContextId without a null check, so authInit must have succeeded before them.
     */
    private InitResultBean initResultBean;
    /**
     * Kept so getOkhttpClientBuilder returns exactly what was last passed in, null included.
     */
    private OkHttpClient.Builder builder;
    private String appKey;
    private GatewayPolicyApi gatewayPolicyService;


    /**
     * Holds the proxy, not the raw KZTUiasMgr, so callers can use it only through the interfaces.
     */
    private static IKztUiasMgr instance;

    /**
     * Builds the manager on first use and wraps it in a java.lang.reflect.Proxy over the
     * interfaces the class declares directly. Every interface call made on the returned object
     * therefore passes through SsoLogProxyHandler before reaching this class. Later calls return
     * the same proxy.
     */
    public static IKztUiasMgr getInstance() {
        if (instance == null) {
            KZTUiasMgr kztIuasMgr = new KZTUiasMgr();

            instance = (IKztUiasMgr) Proxy.newProxyInstance(kztIuasMgr.getClass().getClassLoader()
                    , kztIuasMgr.getClass().getInterfaces(), new SsoLogProxyHandler(kztIuasMgr));
        }
        return instance;
    }

    /**
     * Private so construction happens only inside getInstance, which adds the proxy wrapper.
     */
    private KZTUiasMgr() {

    }

    @Override
    public InitResultBean getInitResultBean() {
        return initResultBean;
    }

    @Override
    public OkHttpClient.Builder getOkhttpClientBuilder() {
        return builder;
    }

    @Override
    public void setOkhttpClientBuilder(OkHttpClient.Builder builder) {
        this.builder = builder;
        if (builder != null) {
            retrofitManager.setGmClientBuilder(builder);
        }
    }

    @Override
    public void initAuthServer(String url) {
        retrofitManager.initAuthnCenter(url);
        ssoService = new SsoApiImpl();
        fidoService = new FidoApiImpl();
        kuangshiFaceService = new IKuangshiFaceApiImpl();
        otpService = new IOtpApiImpl();
    }

    @Override
    public void initIdentityServer(String url) {
        retrofitManager.initIdentityCenter(url);
        retrofitManager.initPlatformCenter(url);
        identityService = new IdentityApiImpl();
        platformService = new PlatformApiImpl();
    }

    @Override
    public void initCertServer(String url) {
        retrofitManager.initCertCenter(url);
        certService = new CertImpl();
    }

    @Override
    public void initStrategyServer(String url) {
        retrofitManager.initStrategyCenter(url);
        strategyService = new StrategyApiImpl();
    }

    @Override
    public boolean checkStrategyServer() {
        return strategyService != null;
    }

    @Override
    public void initRiskServer(String url) {
        retrofitManager.initRiskCenter(url);
        riskService = new RiskApiImpl();
    }

    @Override
    public void initAppServer(String url) {

    }

    @Override
    public void initSslProxyCertServer(String url) {
        retrofitManager.initSslProxyCertLogin(url);
    }

    @Override
    public void initGatewayCenter(String url) {
        retrofitManager.initGatewayCenter(url);
        gatewayPolicyService = new GatewayPolicyApiImpl();
    }

    @Override
    public ResultBean<InitResultBean> authInit() {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        if (deviceInfo == null) {
            deviceInfo = DeviceUtils.getDeviceInfoByApp();
        }
        ResultBean<String> resultBean = ssoService.authInit(deviceInfo);
        return parse2Bean(resultBean, InitResultBean.class);
    }

    @Override
    public ResultBean<String> getRandom() {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        // Uses the authnContextId from the last successful authInit together with the current
        // sessionId, which may still be empty before login.
        return ssoService.getRandom(getInitResultBean().getAuthnContextId(), sessionId);
    }

    @Override
    public ResultBean<NextAuthBean> loginByPwd(String instanceId, String userName, String passWord, String pwdEncrypt) {
        JSONObject jsonObj = new JSONObject();
        try {
            AuthnType authnType = AuthnType.PWD;
            // An empty or null instanceId falls back to the type string itself. For example,
            // loginByPwd(null, ...) sends PWD's type value as both authnType and
            // authnTypeInstanceId.
            jsonObj.put("authnTypeInstanceId", TextUtils.isEmpty(instanceId) ? authnType.getType() : instanceId);
            jsonObj.put("authnType", authnType.getType());
            JSONObject pwdLogBean = new JSONObject();
            pwdLogBean.put("userName", userName);
            pwdLogBean.put("passWord", passWord);
            pwdLogBean.put("pwdEncrypt", pwdEncrypt);
            jsonObj.put(authnType.getReqKey(), pwdLogBean);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ResultBean<>("-1", "参数错误");
        }
        // login adds authnContextId and the device id, checks the result for an expired context,
        // and updates session state.
        return login(jsonObj);
    }

    @Override
    public ResultBean<NextAuthBean> loginByOtp(String instanceId, String userName, String otpToken) {
        JSONObject jsonObj = new JSONObject();
        try {
            AuthnType authnType = AuthnType.OTP;
            jsonObj.put("authnTypeInstanceId", TextUtils.isEmpty(instanceId) ? authnType.getType() : instanceId);
            jsonObj.put("authnType", authnType.getType());
            JSONObject otpCodeLogBean = new JSONObject();
            otpCodeLogBean.put("userName", userName);
            otpCodeLogBean.put("otpToken", otpToken);
            jsonObj.put(authnType.getReqKey(), otpCodeLogBean);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ResultBean<>("-1", "参数错误");
        }
        return login(jsonObj);
    }

    @Override
    public ResultBean<NextAuthBean> loginBySms(String instanceId, String mobile, String code) {
        JSONObject jsonObj = new JSONObject();
        try {
            AuthnType authnType = AuthnType.MOBILE_CODE;
            jsonObj.put("authnTypeInstanceId", TextUtils.isEmpty(instanceId) ? authnType.getType() : instanceId);
            jsonObj.put("authnType", authnType.getType());
            JSONObject mobileCodeBean = new JSONObject();
            mobileCodeBean.put("mobile", mobile);
            mobileCodeBean.put("code", code);
            jsonObj.put(authnType.getReqKey(), mobileCodeBean);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ResultBean<>("-1", "参数错误");
        }
        return login(jsonObj);
    }

    @Override
    public ResultBean<NextAuthBean> loginByCert(String instanceId, String signData) {
        JSONObject jsonObj = new JSONObject();
        try {
            final AuthnType authnType = AuthnType.PKI_CERT;
            jsonObj.put("authnTypeInstanceId", TextUtils.isEmpty(instanceId) ? authnType.getType() : instanceId);
            jsonObj.put("authnType", authnType.getType());
            JSONObject certLogBean = new JSONObject();
            certLogBean.put("signData", signData);
            jsonObj.put(authnType.getReqKey(), certLogBean);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ResultBean<>("-1", "参数错误");
        }
        return login(jsonObj);
    }

    @Override
    public ResultBean<NextAuthBean> loginByMail(String instanceId, String mail, String code) {
        JSONObject jsonObj = new JSONObject();
        try {
            AuthnType authnType = AuthnType.EMAIL_CODE;
            jsonObj.put("authnTypeInstanceId", TextUtils.isEmpty(instanceId) ? authnType.getType() : instanceId);
            jsonObj.put("authnType", authnType.getType());
            JSONObject emailCodeBean = new JSONObject();
            emailCodeBean.put("code", code);
            emailCodeBean.put("email", mail);
            jsonObj.put(authnType.getReqKey(), emailCodeBean);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ResultBean<>("-1", "参数错误");
        }
        return login(jsonObj);
    }

    @Override
    public ResultBean<NextAuthBean> loginByIdNum(String instanceId, String userName, String number) {
        JSONObject jsonObj = new JSONObject();
        try {
            final AuthnType authnType = AuthnType.ID_NUMBER;
            jsonObj.put("authnTypeInstanceId", TextUtils.isEmpty(instanceId) ? authnType.getType() : instanceId);
            jsonObj.put("authnType", authnType.getType());
            JSONObject idNumberLogBean = new JSONObject();
            idNumberLogBean.put("userName", userName);
            idNumberLogBean.put("number", number);
            // Fixes the number's encoding flag to PLAIN, unlike loginByPwd, which takes its
            // encryption flag from the caller.
            idNumberLogBean.put("numberEncrypt", "PLAIN");
            jsonObj.put(authnType.getReqKey(), idNumberLogBean);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ResultBean<>("-1", "参数错误");
        }
        return login(jsonObj);
    }

    @Override
    public ResultBean<NextAuthBean> loginByFido(String authenticationResponse) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("authnType", AuthnType.FIDO_UAF.getType());
            JSONObject fidoUafBean = new JSONObject();
            fidoUafBean.put("authenticationResponse", new JSONObject(authenticationResponse));
            jsonObj.put("fidoUaf", fidoUafBean);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ResultBean<>("-1", "参数错误");
        }
        return login(jsonObj);
    }

    @Override
    public ResultBean<NextAuthBean> loginByRealPerson(String instanceId, String userName, String idCardNo, String face) {
        JSONObject jsonObj = new JSONObject();
        try {
            final AuthnType authnType = AuthnType.REAL_PERSON;
            jsonObj.put("authnTypeInstanceId", TextUtils.isEmpty(instanceId) ? authnType.getType() : instanceId);
            jsonObj.put("authnType", authnType.getType());
            JSONObject idNumberLogBean = new JSONObject();
            idNumberLogBean.put("face", face);
            idNumberLogBean.put("idCardNo", idCardNo);
            idNumberLogBean.put("userName", userName);
            jsonObj.put(authnType.getReqKey(), idNumberLogBean);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ResultBean<>("-1", "参数错误");
        }
        return login(jsonObj);
    }

    @Override
    public ResultBean<NextAuthBean> loginByFaceData(String instanceId, String userName, String faceData, String livenessType) {
        JSONObject jsonObj = new JSONObject();
        try {
            final AuthnType authnType = AuthnType.FACE;
            jsonObj.put("authnTypeInstanceId", TextUtils.isEmpty(instanceId) ? authnType.getType() : instanceId);
            jsonObj.put("authnType", authnType.getType());
            JSONObject faceLogBean = new JSONObject();
            faceLogBean.put("livenessType", livenessType);
            faceLogBean.put("username", userName);
            faceLogBean.put("faceData", faceData);
            jsonObj.put(authnType.getReqKey(), faceLogBean);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ResultBean<>("-1", "参数错误");
        }
        return login(jsonObj);
    }

    @Deprecated
    @Override
    public ResultBean<NextAuthBean> login(final JSONObject jsonObj) {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        if (TextUtils.isEmpty(jsonObj.optString("authnType"))) {
            return new ResultBean<>("-1", "参数错误,authnType认证方式不能为空");
        }
        // Converting through toString builds a fresh Gson tree on each call. The added properties
        // therefore never change the caller's jsonObj, and a retry starts again from the original
        // fields.
        JsonObject jsonObject = GsonUtils.toJsonObject(jsonObj.toString());
        jsonObject.addProperty("authnContextId", getInitResultBean().getAuthnContextId());
        jsonObject.addProperty("deviceInfo", DeviceUtils.getDeviceId());

        ResultBean<String> resultBean = ssoService.login(jsonObject);
        // Code "010001004002" marks an expired authentication context. authInit replaces
        // initResultBean and resets the session fields, and the recursive call then reads the new
        // authnContextId. If authInit fails, the original failure is parsed and returned.
        if ("010001004002".equals(resultBean.getCode())) {
            //authncontext 过期
            ResultBean<InitResultBean> resultBean2 = authInit();
            if (resultBean2.isSuccess()) {
                return login(jsonObj);
            }
        }
        return parse2Bean(resultBean, NextAuthBean.class);
    }

    @Override
    public ResultBean<NextAuthBean> loginBySSLCert(final JSONObject jsonObj) {
        // Follows the same flow as login but uses the SSL-proxy service fetched from
        // RetrofitManager on each call, with parseResponse labelling the call by method name. It
        // still reads initResultBean and recovers through authInit on the main SSO service, so
        // initAuthServer and authInit are also needed.
        ISsoService sslProxyCertLoginSsoService = RetrofitManager.getInstance().getSslProxyCertLoginSsoService();

        if (sslProxyCertLoginSsoService == null) {
            return handleException("SSLPROXY认证中心服务");
        }
        if (TextUtils.isEmpty(jsonObj.optString("authnType"))) {
            return new ResultBean<>("-1", "参数错误,authnType认证方式不能为空");
        }
        JsonObject jsonObject = GsonUtils.toJsonObject(jsonObj.toString());
        jsonObject.addProperty("authnContextId", getInitResultBean().getAuthnContextId());
        jsonObject.addProperty("deviceInfo", DeviceUtils.getDeviceId());

        Call<ResponseBody> call = sslProxyCertLoginSsoService.login(jsonObject);
        ResultBean<String> resultBean = RetrofitManager.getInstance().parseResponse("loginBySSLCert", call);
        if ("010001004002".equals(resultBean.getCode())) {
            //authncontext 过期
            ResultBean<InitResultBean> resultBean2 = authInit();
            if (resultBean2.isSuccess()) {
                return loginBySSLCert(jsonObj);
            }
        }
        return parse2Bean(resultBean, NextAuthBean.class);
    }

    @Override
    public ResultBean<NextAuthBean> loginV2(final JSONObject jsonObj) {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        if (TextUtils.isEmpty(jsonObj.optString("authnType"))) {
            return new ResultBean<>("-1", "参数错误,authnType认证方式不能为空");
        }
        JsonObject jsonObject = GsonUtils.toJsonObject(jsonObj.toString());
        jsonObject.addProperty("authnContextId", getInitResultBean().getAuthnContextId());
        jsonObject.addProperty("deviceInfo", DeviceUtils.getDeviceId());

        ResultBean<String> resultBean = ssoService.loginV2(jsonObject);
        if ("010001004002".equals(resultBean.getCode())) {
            //authncontext 过期
            ResultBean<InitResultBean> resultBean2 = authInit();
            if (resultBean2.isSuccess()) {
                return loginV2(jsonObj);
            }
        }
        return parse2Bean(resultBean, NextAuthBean.class);
    }


    @Override
    public void setUserInfo(UserInfoBean userInfo) {
        this.lastUserInfo = userInfo;
    }

    @Override
    public UserInfoBean getUserInfo() {
        return lastUserInfo;
    }

    @Override
    public ResultBean<Boolean> getMobileCode(String mobile) {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        ResultBean<String> resultBean = ssoService.getMobileCode(mobile);
        return parse2Bean(resultBean, Boolean.class);
    }

    @Override
    public ResultBean<Boolean> getEmailCode(String mailbox) {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        ResultBean<String> resultBean = ssoService.getEmailCode(mailbox);
        return parse2Bean(resultBean, Boolean.class);
    }

    @Override
    public ResultBean<TicketInfoBean> getLoginTicket(String appKey, String target) {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        ResultBean<TicketInfoBean> resultBean = new ResultBean<>();
        if (TextUtils.isEmpty(sessionId)) {
            Log.e(TAG, "getLoginTicket: sessionId 获取失败，请重新登录");
            resultBean.setError("sessionId 获取失败，请重新登录");
            resultBean.setCode("-1");
            return resultBean;
        }

        if (TextUtils.isEmpty(appKey)) {
            appKey = SsoConstant.APP_KEY;
        }

        ResultBean<String> resultBean1 = ssoService.getLoginTicket(sessionId, appKey, target);

        return parse2Bean(resultBean1, TicketInfoBean.class);
    }

    @Override
    public ResultBean<AutoLoginTicketBean> getAutoLoginTicket(String target) {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        ResultBean<AutoLoginTicketBean> resultBean = new ResultBean<>();
        if (TextUtils.isEmpty(sessionId)) {
            Log.e(TAG, "getAutoLoginTicket: sessionId 获取失败，请重新登录");
            resultBean.setError("sessionId 获取失败，请重新登录");
            resultBean.setCode("-1");
            return resultBean;
        }

        ResultBean<String> resultBean1 = ssoService.getAutoLoginTicket(sessionId, target);

        return parse2Bean(resultBean1, AutoLoginTicketBean.class);
    }

    @Override
    public ResultBean<NextAuthBean> renewSession(String sessionId) {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        ResultBean<NextAuthBean> resultBean = new ResultBean<>();
        if (TextUtils.isEmpty(sessionId)) {
            Log.e(TAG, "renewSession: sessionId 获取失败，请重新登录");
            resultBean.setError("sessionId 获取失败，请重新登录");
            resultBean.setCode("-1");
            return resultBean;
        }

        ResultBean<String> resultBean1 = ssoService.renewSession(sessionId);
        ResultBean<NextAuthBean> result = parse2Bean(resultBean1, NextAuthBean.class);
        // This runs after parse2Bean, which may already have stored a session id from the
        // response. The caller's id is written last, so it is the one kept. sessionValidity
        // changes only if the response is marked as a successful login.
        if (result.isSuccess()) {
            this.sessionId = sessionId;
        }
        return result;
    }


    @Override
    public ResultBean<String> continueLogin(String authnContextId, JSONObject jsonObj) {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        ResultBean<String> resultBean = new ResultBean<>();
        if (TextUtils.isEmpty(sessionId)) {
            Log.e(TAG, "continueLogin: sessionId 获取失败，请重新登录");
            resultBean.setError("sessionId 获取失败，请重新登录");
            resultBean.setCode("-1");
            return resultBean;
        }

        JsonObject jsonObject = GsonUtils.toJsonObject(jsonObj.toString());
        return ssoService.continueLogin(sessionId,authnContextId,jsonObject);
    }

    @Override
    public ResultBean<ScanQrResultBean> getQrInfo(String qrToken, String authNType) {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        ResultBean<ScanQrResultBean> resultBean = new ResultBean<>();
        if (TextUtils.isEmpty(sessionId)) {
            Log.e(TAG, "getQrInfo: sessionId 获取失败，请重新登录");
            resultBean.setError("getQrInfo 获取失败，请重新登录");
            resultBean.setCode("-1");
            return resultBean;
        }
        ResultBean<String> resultBean1 = ssoService.getQrInfo(qrToken, authNType, sessionId);
        return parse2Bean(resultBean1, ScanQrResultBean.class);
    }

    @Override
    public ResultBean<Boolean> confirmQrInfo(String qrToken, String authNType, String sessionNonce) {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        ResultBean<Boolean> resultBean = new ResultBean<>();
        if (TextUtils.isEmpty(sessionId)) {
            Log.e(TAG, "confirmQrInfo: sessionId 获取失败，请重新登录");
            resultBean.setError("confirmQrInfo 获取失败，请重新登录");
            resultBean.setCode("-1");
            return resultBean;
        }
        // For example, nonce "n1" and sessionId "s9" hash the string "n1_s9" with SHA-256. The
        // algorithm name is sent beside the hash so the server can repeat it.
        String sessionNonceHash=HashUtils.getSHA256(sessionNonce+"_"+sessionId);
        ResultBean<String> resultBean1 = ssoService.confirmQrInfo(qrToken, authNType, sessionNonceHash,"SHA-256");
        return parse2Bean(resultBean1, Boolean.class);
    }

    @Override
    public ResultBean<NextAuthBean> secondAuthInit(DeviceInfo deviceInfo, List<String> authnTypeList, String userInfo) {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        if (deviceInfo == null) {
            deviceInfo = DeviceUtils.getDeviceInfoByApp();
        }
        if (authnTypeList == null) {
            authnTypeList = new ArrayList<>();
        }
        ResultBean<String> resultBean = ssoService.secondAuthInit(deviceInfo, authnTypeList, userInfo);
        return parse2Bean(resultBean, NextAuthBean.class);
    }

    @Override
    public ResultBean<TicketInfoBean> secondLoginByFace(String instanceId, String face, String mainSessionId) {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        JsonObject jsonObject = new JsonObject();
        AuthnType authnType = AuthnType.REAL_PERSON_ONLY_FACE;
        jsonObject.addProperty("authnContextId", secondContextId);
        jsonObject.addProperty("authnSessionId", sessionId);
        jsonObject.addProperty("authnType", authnType.getType());
        jsonObject.addProperty("authnTypeInstanceId", instanceId);
        JsonObject faceObject = new JsonObject();
        faceObject.addProperty("face", mainSessionId);
        faceObject.addProperty("mainSessionId", sessionId);
        jsonObject.add(authnType.getReqKey(), faceObject);
        ResultBean<String> resultBean = ssoService.secondAuthLogin(jsonObject);
        return parse2Bean(resultBean, TicketInfoBean.class);
    }

    @Override
    public ResultBean<String> secondLogin(JsonObject authObj) {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        if (authObj != null) {
            authObj.addProperty("authnContextId", secondContextId);
            authObj.addProperty("authnSessionId", sessionId);
        }
        ResultBean<String> resultBean = ssoService.secondAuthLogin(authObj);
        // Called only for its side effects on session state, such as a new session id or
        // secondContextId; the raw string result is returned.
        parse2Bean(resultBean, NextAuthBean.class);
        return resultBean;
    }

    @Override
    public ResultBean<String> getSecondRandom() {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        ResultBean<String> resultBean = ssoService.getSecondRandom(secondContextId);
        return parse2Bean(resultBean, String.class);
    }

    @Override
    public ResultBean<SecondUserInfo> secondAuthValidate(String instanceId, String parter) {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        ResultBean<String> resultBean = ssoService.secondAuthValidate(instanceId, parter);
        return parse2Bean(resultBean, SecondUserInfo.class);
    }

    @Override
    public ResultBean<Boolean> logout() {
        if (ssoService == null) {
            return handleException("认证中心服务");
        }
        ResultBean<Boolean> resultBean = new ResultBean<>();
        if (TextUtils.isEmpty(sessionId)) {
            Log.e(TAG, "logout: sessionId 为空，默认登出成功");
            resultBean.setError("");
            resultBean.setCode("0");
            resultBean.setResultObj(true);
            return resultBean;
        }
        ResultBean<String> resultBean1 = ssoService.logout(sessionId);
        ResultBean<Boolean> result = parse2Bean(resultBean1, Boolean.class);
        // Cleared whatever the server answered, so the client always considers itself logged out
        // afterwards.
        sessionId=null;
        return result;
    }

    @Override
    public ResultBean<String> getRegRequest(String authenticatorType) {
        if (fidoService == null) {
            return handleException("认证中心服务");
        }
        return fidoService.getRegRequest(authenticatorType);
    }

    @Override
    public ResultBean<String> regResponse(JsonObject regJsonObj) {
        if (fidoService == null) {
            return handleException("认证中心服务");
        }
        return fidoService.regResponse(regJsonObj);
    }

    @Override
    public ResultBean<String> deregRequest(JsonObject deregJsonObj) {
        if (fidoService == null) {
            return handleException("认证中心服务");
        }
        return fidoService.deregRequest(deregJsonObj);
    }

    @Override
    public ResultBean<String> getAuthRequest() {
        if (fidoService == null) {
            return handleException("认证中心服务");
        }
        return fidoService.getAuthRequest();
    }

    @Override
    public ResultBean<String> authResponse(JsonObject authJsonObj) {
        if (fidoService == null) {
            return handleException("认证中心服务");
        }
        return fidoService.authResponse(authJsonObj);
    }

    @Override
    public ResultBean<List<DeviceInfoBean>> getDeviceList() {
        return new ResultBean<>();
    }

    @Override
    public ResultBean<Boolean> deleteDevice(String deviceId) {
        return new ResultBean<>();
    }

    @Override
    public ResultBean<String> setPwd(String oldPwd) {
        if (identityService == null) {
            return handleException("身份中心服务");
        }
        ResultBean<String> resultBean = new ResultBean<>();
        UserInfoBean userInfo = getUserInfo();
        if (userInfo == null) {
            resultBean.setCode("-1");
            resultBean.setError("当前用户信息获取失败");
            return resultBean;
        }
        return identityService.setPwd(userInfo.getId(), oldPwd);
    }

    @Override
    public ResultBean<String> changePwd(String oldPwd, String newPwd) {
        if (identityService == null) {
            return handleException("身份中心服务");
        }
        ResultBean<String> resultBean = new ResultBean<>();
        UserInfoBean userInfo = getUserInfo();
        if (userInfo == null) {
            resultBean.setCode("-1");
            resultBean.setError("当前用户信息获取失败");
            return resultBean;
        }
        return identityService.changePwd(userInfo.getId(), oldPwd, newPwd);
    }

    @Override
    public ResultBean<String> reportDynamic(List<ReportDynamicBean> dynamicBeans) {
        if (identityService == null) {
            return handleException("身份中心服务");
        }
        return identityService.reportDynamic(dynamicBeans);
    }

    @Override
    public ResultBean<String> reportStatic(List<ReportStaticBean> staticBeans) {
        if (identityService == null) {
            return handleException("身份中心服务");
        }
        return identityService.reportStatic(staticBeans);
    }

    @Override
    public ResultBean<Sso81TBindBean> sso81tbind(String userName, String pwd, String flowId) {
        if (identityService == null) {
            return handleException("身份中心服务");
        }

        return parse2Bean(identityService.sso81tbind(userName, pwd, flowId), Sso81TBindBean.class);
    }

    @Override
    public ResultBean<Sso81TBindBean> sso81tRegister(String userName, String pwd, String flowId) {
        if (identityService == null) {
            return handleException("身份中心服务");
        }
        return parse2Bean(identityService.sso81tRegister(userName, pwd, flowId), Sso81TBindBean.class);
    }

    @Override
    public ResultBean<List<FlowStatusBean>> getFlowStatus(String flowId) {
        if (identityService == null) {
            return handleException("身份中心服务");
        }
        return parse2Bean(identityService.getFlowStatus(flowId), FlowStatusBean.class);
    }

    @Override
    public ResultBean<ActivationNextProcessBean> activationProcess(ActivationProcessBean activationProcessBean) {
        if (identityService == null) {
            return handleException("身份中心服务");
        }
        return parse2Bean(identityService.activationProcess(activationProcessBean), ActivationNextProcessBean.class);
    }

    @Override
    public ResultBean<String> activationCommit(String flowId) {
        if (identityService == null) {
            return handleException("身份中心服务");
        }
        return identityService.activationCommit(flowId);
    }

    @Override
    public ResultBean<Boolean> activationSendSms(String receviceObj) {
        if (identityService == null) {
            return handleException("身份中心服务");
        }
        return parse2Bean(identityService.sendSms(receviceObj), Boolean.class);
    }

    @Override
    public ResultBean<List<LoginDeviceBean>> queryDeviceList(String userId) {
        if (identityService == null) {
            return handleException("身份中心服务");
        }
        return parse2Bean(identityService.queryDeviceList(userId), LoginDeviceBean.class);
    }

    @Override
    public ResultBean<Boolean> removeDevice(String userId, String deviceId) {
        if (identityService == null) {
            return handleException("身份中心服务");
        }
        return parse2Bean(identityService.removeDevice(userId, deviceId), Boolean.class);
    }

    @Override
    public ResultBean<UpdateVersionBean> checkVersion(String appName, int currentVersionCode) {
        if (identityService == null) {
            return handleException("身份中心服务");
        }
        return parse2Bean(identityService.checkVersion(appName, currentVersionCode), UpdateVersionBean.class);
    }

    @Override
    public ResultBean<PwdPolicyBean> getPwdPolicy() {
        if (platformService == null) {
            return handleException("平台中心服务");
        }
        return parse2Bean(platformService.getPwdPolicy(), PwdPolicyBean.class);
    }

    /**
     * Copies code, error and the raw result into a new typed bean. It fills resultObj only on
     * success, and only when the raw result is a JSONObject or JSONArray; otherwise resultObj
     * stays null. It is also the single place where login state is written.
     */
    private <T> ResultBean<T> parse2Bean(ResultBean<String> result, Type classBean) {
        ResultBean<T> resultBean = new ResultBean<>();
        resultBean.setCode(result.getCode());
        resultBean.setError(result.getError());
        resultBean.setResult(result.getResult());
        // Boolean targets skip parsing: resultObj becomes the success flag, so a successful call
        // yields true and a failed call false.
        if (Boolean.class.equals(classBean)) {
            resultBean.setResultObj((T) (Boolean) result.isSuccess());
        } else {
            Object jsonObj = result.getResult();
            String json = result.getResultObj();
            if (result.isSuccess()) {
                T t = null;
                // A JSONObject result is parsed from the resultObj JSON string into classBean. The
                // type of the parsed object then decides which state fields change.
                if (jsonObj instanceof JSONObject) {//转化成单个对象的情形
                    t = GsonUtils.fromJson(json, classBean);


                    // A new authentication context invalidates the previous login, so the session
                    // id is emptied and the user is forgotten.
                    if (t instanceof InitResultBean) {
                        initResultBean = ((InitResultBean) t);
                        sessionId = "";
                        lastUserInfo = null;
                    } else if (t instanceof NextAuthBean) {
                        NextAuthBean authBean = (NextAuthBean) t;
                        // A finished login and a second-auth step are mutually exclusive here. If
                        // isLoginSuccess is true, secondContextId is not touched.
                        if (authBean.isLoginSuccess()) {
                            sessionId = authBean.getSessionId();
                            // expireIn is in seconds. For example, expireIn 1800 gives an expiry
                            // 1,800,000 ms after the current time; the 1000L keeps the
                            // multiplication in long arithmetic.
                            sessionValidity = authBean.getExpireIn() * 1000L + System.currentTimeMillis();
                            lastUserInfo = authBean.getUserInfo();
                        } else if (authBean.isSecondAuth()) {
                            secondContextId = authBean.getAuthnContextId();
                        }
                    }
                } else if (jsonObj instanceof JSONArray) {//转化成数组的情形
                    // Arrays are parsed element by element into a List of classBean, which is why
                    // the list-returning methods pass an element class.
                    List<T> list = GsonUtils.parseBeanArr(json, classBean);
                    t = (T) list;
                }
                resultBean.setResultObj(t);
            }
        }

        return resultBean;
    }

    @Override
    public boolean isLoginSuccessful() {
        return !TextUtils.isEmpty(sessionId) && sessionValidity > System.currentTimeMillis();
    }

    @Override
    public ResultBean<String> gatherFace(String cardNo, FaceGatherReqBean faceGatherReqBean) {
        if (kuangshiFaceService == null) {
            return handleException("认证中心服务");
        }
        return kuangshiFaceService.gatherFace(cardNo, faceGatherReqBean);
    }

    @Override
    public ResultBean<Boolean> checkFaceExist(String cardNo) {
        if (kuangshiFaceService == null) {
            return handleException("认证中心服务");
        }
        ResultBean<Boolean> resultBean = new ResultBean<>();
        ResultBean<String> fileResult = kuangshiFaceService.checkFace(cardNo);
        resultBean.setCode(fileResult.getCode());
        resultBean.setError(fileResult.getError());
        if (fileResult.isSuccess()) {
            Object object = fileResult.getResult();
            if (object instanceof Boolean) {
                resultBean.setResultObj(((Boolean) object));
            } else {
                resultBean.setResultObj(false);
            }
        } else {
            resultBean.setResultObj(false);
        }
        return resultBean;
    }

    @Override
    public ResultBean<String> deleteFace(String cardNo) {
        if (kuangshiFaceService == null) {
            return handleException("认证中心服务");
        }
        return kuangshiFaceService.deleteFace(cardNo);
    }

    @Override
    public ResultBean<Boolean> checkOtpHasBind(String userName) {
        if (otpService == null) {
            return handleException("认证中心服务");
        }
        ResultBean<Boolean> resultBean = new ResultBean<>();
        ResultBean<String> fileResult = otpService.checkBind(userName);
        resultBean.setCode(fileResult.getCode());
        resultBean.setError(fileResult.getError());
        if (fileResult.isSuccess()) {
            Object object = fileResult.getResult();
            if (object != null && object instanceof Boolean) {
                resultBean.setResultObj(((Boolean) object));
            } else {
                resultBean.setResultObj(false);
            }
        } else {
            resultBean.setResultObj(false);
        }
        return resultBean;
    }

    @Override
    public ResultBean<OtpCreateKeyResBean> otpGenKey(String userName) {
        if (otpService == null) {
            return handleException("认证中心服务");
        }
        ResultBean<String> resultBean_json = otpService.genKey(userName);
        ResultBean<OtpCreateKeyResBean> resultBean = new ResultBean<>();
        resultBean.setCode(resultBean_json.getCode());
        resultBean.setError(resultBean_json.getError());
        if (resultBean_json.isSuccess()) {
            String json = resultBean_json.getResultObj();
            resultBean.setResultObj(GsonUtils.fromJson(json, OtpCreateKeyResBean.class));
        }
        return resultBean;
    }

    @Override
    public InputStream otpQrImage(String userName) {
        if (otpService == null) {
            return null;
        }
        return otpService.qrImage(userName);
    }

    @Override
    public ResultBean<String> otpVerify(String userName, String cyphertext, String oneTimePassWord) {
        if (otpService == null) {
            return handleException("认证中心服务");
        }
        return otpService.verify(userName, cyphertext, oneTimePassWord);
    }

    @Override
    public ResultBean<String> otpUnbind(OtpUnbindBean otpUnbindBean) {
        if (otpService == null) {
            return handleException("认证中心服务");
        }
        return otpService.unbind(otpUnbindBean);
    }

    @Override
    public ResultBean<CertIssueResultBean> issueOnlineCert(CertIssueRequestBean certBean) {
        if (certService == null) {
            return handleException("证书中心服务");
        }
        ResultBean<String> resultBean = certService.issueCert(certBean);
        return parse2Bean(resultBean, CertIssueResultBean.class);
    }

    @Override
    public ResultBean<String> revokeOnlineCert(CertRevokeBean certBean) {
        if (certService == null) {
            return handleException("证书中心服务");
        }
        return certService.revokeCert(certBean);
    }

    @Override
    public ResultBean<String> uploadLog(RiskUploadLogBean logList) {
        if (strategyService == null) {
            return handleException("策略中心服务");
        }
        return strategyService.uploadLog(logList);
    }

    @Override
    public ResultBean<ServerTimeBean> getServerTime() {
        if (strategyService == null) {
            return handleException("策略中心服务");
        }
        return parse2Bean(strategyService.getBizData("terminal_policy_sync_time", "", 0L, "Android"), ServerTimeBean.class);
    }

    @Override
    public ResultBean<List<StrategyResultBean>> getStrategyList(String policyId, long authVer) {
        if (strategyService == null) {
            return handleException("策略中心服务");
        }
        return parse2Bean(strategyService.getBizData("terminal_policy_sync_policy", policyId, authVer, "Android"), StrategyResultBean.class);
    }

    @Override
    public ResultBean<UserRiskInfoBean> getUserRiskList(int currPageNum, int pageSize) {
        if (riskService == null) {
            return handleException("风险中心服务");
        }
        return parse2Bean(riskService.getUserRiskList(currPageNum, pageSize), UserRiskInfoBean.class);
    }

    @Override
    public ResultBean<String> handleRisk(String riskId) {
        if (riskService == null) {
            return handleException("风险中心服务");
        }
        return parse2Bean(riskService.handleRisk(riskId), String.class);
    }

    /**
     * The raw ResultBean type lets this one helper serve every method's generic return type. The
     * error is the service label followed by "未初始化", and resultObj is left null.
     */
    private ResultBean handleException(String key) {
        ResultBean resultBean = new ResultBean();
        resultBean.setCode("-1");
        resultBean.setError(key + "未初始化");
        return resultBean;
    }

    @Override
    public String getClientPolicyFromGateway() {

        return gatewayPolicyService.getPolicy();
    }
}
