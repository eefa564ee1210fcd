/*
 * Declares the client-side operations against a set of servers: setup calls that each take a
 * portal URL, then authentication and login flows, second-factor and ticket calls, and password,
 * device, OTP, face, risk, strategy and certificate operations. Most methods wrap their result in
 * a ResultBean, and every login variant returns a NextAuthBean, so a caller can handle any login
 * the same way. Most methods carry a LogField annotation whose array entries line up with the
 * parameters by position, using labels that often differ from the parameter names. The interface
 * itself fixes no call order.
 */
package com.zentafen.kzt.ssologin;

import com.google.gson.JsonObject;
import com.zentafen.common.bean.DeviceInfo;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.proxy.LogField;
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

import java.io.InputStream;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * The eight init methods each take one portal URL and return void, so a bad URL cannot be reported
 * back through a return value. Only initAuthServer carries a LogField.
 */
public interface IKztUiasMgr {

    /**
     * 不带环境初始化认证网关
     *
     * @param portalUrl
     */
    void initIdentityServer(String portalUrl);

    /**
     * 初始化认证网关
     *
     * @param portalUrl
     */
    @LogField("authServerUrl")
    void initAuthServer(String portalUrl);

    /**
     * 初始化网关中心
     *
     * @param portalUrl
     */
    void initGatewayCenter(String portalUrl);

    /**
     * 初始化版本服务
     *
     * @param portalUrl
     */
    void initAppServer(String portalUrl);

    /**
     * 初始化证书服务
     *
     * @param portalUrl
     */
    void initCertServer(String portalUrl);

    /**
     * 初始化风控服务
     *
     * @param portalUrl
     */
    void initRiskServer(String portalUrl);

    /**
     * 初始化策略服务
     *
     * @param portalUrl
     */
    void initStrategyServer(String portalUrl);

    /**
     * 初始化双向认证的证书管理系统
     *
     * @param portalUrl
     */
    void initSslProxyCertServer(String portalUrl);

    /*
     * ======================用户登录部分======================
     */

    @LogField({})
    InitResultBean getInitResultBean();

    /**
     * 认证开始
     *
     * @return
     */
    @LogField({})
    ResultBean<InitResultBean> authInit();

    /**
     * Returns the request as a String, while authResponse takes a Gson JsonObject. Other methods
     * take org.json JSONObject instead, so a caller must build whichever of the two types each
     * method names.
     */
    @LogField({})
    ResultBean<String> getAuthRequest();

    /**
     * 交互【认证请求】信息，所有登录方式都是在Response中将参数传输过去，故在这里对其进行封装
     *
     * @param authResponse
     * @return
     */
    @LogField("object")
    ResultBean<String> authResponse(JsonObject authResponse);

    /**
     * This and getClientPolicyFromGateway return bare values with no ResultBean, so no error code
     * travels with them.
     */
    @LogField({})
    boolean isLoginSuccessful();

    @LogField({})
    String getClientPolicyFromGateway();

    /**
     * 密码登录
     *
     * @return
     */
    @LogField({"authnTypeInstanceId", "userName", "", "pwdEncrypt"})
    ResultBean<NextAuthBean> loginByPwd(String typeInstanceId, String userName, String password, String pwdEncrypt);

    /**
     * The first label is "authnTypeInstanceId" although the parameter is typeInstanceId; renaming
     * a parameter leaves its label unchanged.
     */
    @LogField({"authnTypeInstanceId", "userName", "otpToken"})
    ResultBean<NextAuthBean> loginByOtp(String typeInstanceId, String userName, String otpToken);

    /**
     * 实名登录
     *
     * @return
     */
    @LogField({"authnTypeInstanceId", "userName", "", ""})
    ResultBean<NextAuthBean> loginByRealPerson(String typeInstanceId, String name, String idType, String idNum);

    /**
     * The third label is empty, at idNum, just as loginByRealPerson leaves idType and idNum
     * unlabelled and loginByPwd leaves the password unlabelled.
     */
    @LogField({"authnTypeInstanceId", "userName", ""})
    ResultBean<NextAuthBean> loginByIdNum(String typeInstanceId, String name, String idNum);

    /**
     * 短信登录
     *
     * @return
     */
    @LogField({"authnTypeInstanceId", "mobile", "code"})
    ResultBean<NextAuthBean> loginBySms(String typeInstanceId, String userName, String code);

    /**
     * 证书登录
     *
     * @return
     */
    @LogField({"authnTypeInstanceId", "signData"})
    ResultBean<NextAuthBean> loginByCert(String typeInstanceId, String signData);

    /**
     * Takes the whole org.json JSONObject under the single label "authInfo".
     */
    @LogField("authInfo")
    ResultBean<NextAuthBean> loginBySSLCert(JSONObject jsonObject);

    /**
     * FIDO登录
     *
     * @return
     */
    @LogField("authenticationResponses")
    ResultBean<NextAuthBean> loginByFido(String authenticationResponses);


    /**
     * 邮箱登录
     *
     * @return
     */
    @LogField({"authnTypeInstanceId", "email", "code"})
    ResultBean<NextAuthBean> loginByMail(String authnTypeInstanceId, String email, String pinCode);

    /**
     * The face data slot has an empty label, action is labelled "liveType", and authnTypeId is
     * labelled "authnTypeInstanceId".
     */
    @LogField({"authnTypeInstanceId", "userName", "", "liveType"})
    ResultBean<NextAuthBean> loginByFaceData(String authnTypeId, String userName, String faceData, String action);

    /**
     * The LogField array is empty even though the method takes an argument; renewSession, loginV2,
     * changePwd, setPwd and the risk reports do the same.
     */
    @LogField({})
    ResultBean<NextAuthBean> login(JSONObject jsonObject);

    /**
     * Takes an ssoToken and returns a NextAuthBean, the same result type the login methods use.
     */
    @LogField({})
    ResultBean<NextAuthBean> renewSession(String ssoToken);

    /**
     * 注销登录
     *
     * @return
     */
    @LogField({})
    ResultBean<Boolean> logout();

    /**
     * 登录
     *
     * @return
     */
    @LogField({})
    ResultBean<NextAuthBean> loginV2(JSONObject authInfo);

    /**
     * 交互【注册请求】信息
     *
     * @return
     */
    @LogField("json")
    ResultBean<String> regResponse(JsonObject regResponse);

    /**
     * Returns only a Boolean, unlike deregRequest and regResponse, which return String payloads.
     */
    @LogField("email")
    ResultBean<Boolean> getEmailCode(String email);

    /**
     * 交互【解绑注销请求】信息
     *
     * @param jsonObject
     * @return
     */
    @LogField("object")
    ResultBean<String> deregRequest(JsonObject jsonObject);

    /**
     * 激活接收请求
     *
     * @param phoneNum
     * @return
     */
    @LogField("phoneNum")
    ResultBean<Boolean> getMobileCode(String phoneNum);

    /**
     * 激活发送短信
     *
     * @param mobile
     * @return
     */
    @LogField("mobile")
    ResultBean<Boolean> activationSendSms(String mobile);

    /**
     * 激活流程
     *
     * @param bean
     * @return
     */
    @LogField("bean")
    ResultBean<ActivationNextProcessBean> activationProcess(ActivationProcessBean bean);

    /**
     * 激活提交
     *
     * @param sessionId
     * @return
     */
    @LogField("sessionId")
    ResultBean<String> activationCommit(String sessionId);

    /**
     * 认证继续
     *
     * @param serviceUrl
     * @param authInfo
     * @return url
     */
    @LogField({"serviceUrl", "authInfo"})
    ResultBean<String> continueLogin(String serviceUrl, JSONObject authInfo);

    /**
     * 屏幕扫一扫登录
     *
     * @param qrCode
     * @return
     */
    @LogField("qrId")
    ResultBean<ScanQrResultBean> getQrInfo(String qrCode, String sessionId);

    /**
     * 确认扫一扫信息
     *
     * @param qrId
     * @param reqKey
     * @return
     */
    @LogField({"qrId", "random"})
    ResultBean<Boolean> confirmQrInfo(String qrId, String reqKey, String decision);

    /**
     * 单点登录
     *
     * @return
     */
    @LogField({"appId", "clientId"})
    ResultBean<TicketInfoBean> getLoginTicket(String appId, String appPath);


    /**
     * 认证二次登录
     * 使用参考与 loginV2 相同
     * 如果返回accessToken 则表示 登录成功
     *
     * @param object
     * @return
     */
    @LogField("object")
    ResultBean<String> secondLogin(JsonObject object);

    /**
     * 二次认证登录方案
     */
    @LogField({"authnTypeInstanceId", "userName", ""})
    ResultBean<TicketInfoBean> secondLoginByFace(String authnTypeInstanceId, String userName, String faceData);

    /**
     * DeviceInfo here is the same common type that SsoConstant.DEVICE_INFO holds; authnTypes is
     * passed as a list of type strings.
     */
    @LogField({"deviceInfo", "authnTypes", "appId"})
    ResultBean<NextAuthBean> secondAuthInit(DeviceInfo deviceInfo, List<String> authnTypes, String appId);

    /**
     * A separate call from getRandom, used for the second-authentication path.
     */
    @LogField({})
    ResultBean<String> getSecondRandom();

    /**
     * The uuid parameter is labelled "ticket".
     */
    @LogField({"appId", "ticket"})
    ResultBean<SecondUserInfo> secondAuthValidate(String appId, String uuid);

    /**
     * Keyed by a service URL and returning an AutoLoginTicketBean rather than the TicketInfoBean
     * that getLoginTicket returns.
     */
    @LogField("serviceUrl")
    ResultBean<AutoLoginTicketBean> getAutoLoginTicket(String serviceUrl);

    /*
     * ======================网关策略相关部分======================
     */

    @LogField({"deviceId", "lastUpdateAt"})
    ResultBean<List<StrategyResultBean>> getStrategyList(String device_id, long lastUpdateAt);

    /**
     * Takes no arguments and returns the server time wrapped in a ResultBean.
     */
    @LogField({})
    ResultBean<ServerTimeBean> getServerTime();

    /*
     * ======================用户信息相关======================
     */

    @LogField({"userId", "appVersion"})
    ResultBean<UpdateVersionBean> checkVersion(String UserId, int version);

    /*
     * ======================密码策略相关======================
     */

    /**
     * 策略获取及修改密码前获取随机数
     *
     * @return
     */
    @LogField({})
    ResultBean<PwdPolicyBean> getPwdPolicy();

    /**
     * Returns the random value as a String, apart from the PwdPolicyBean that getPwdPolicy
     * returns.
     */
    @LogField({})
    ResultBean<String> getRandom();

    /**
     * 修改密码
     *
     * @param oldPsw
     * @param newPwdNewEnc
     * @return
     */
    @LogField({})
    ResultBean<String> changePwd(String oldPsw, String newPwdNewEnc);

    /**
     * Takes only the new encrypted password, whereas changePwd also takes the old one.
     */
    @LogField({})
    ResultBean<String> setPwd(String pwdNewEnc);

    /*
     * ======================设备管理相关======================
     */

    @LogField("userId")
    ResultBean<List<LoginDeviceBean>> queryDeviceList(String userId);


    /**
     * queryDeviceList and removeDevice work on a given userId, while getDeviceList and
     * deleteDevice take no user at all.
     */
    @LogField({"userId", "deviceId"})
    ResultBean<Boolean> removeDevice(String userId, String deviceId);

    /**
     * Returns DeviceInfoBean items, a different type from the LoginDeviceBean list of
     * queryDeviceList.
     */
    @LogField({})
    ResultBean<List<DeviceInfoBean>> getDeviceList();

    /**
     * deleteDevice identifies the device by deviceNo alone.
     */
    @LogField("deviceNo")
    ResultBean<Boolean> deleteDevice(String deviceNo);

    /**
     * otp绑定验证
     *
     * @param userId
     * @return
     */
    @LogField("userId")
    ResultBean<OtpCreateKeyResBean> otpGenKey(String userId);

    /**
     * Takes a request bean rather than separate userId and token arguments, unlike otpVerify.
     */
    @LogField("req")
    ResultBean<String> otpUnbind(OtpUnbindBean req);

    /**
     * Three arguments, three labels in the same order.
     */
    @LogField({"userId", "otpToken", "action"})
    ResultBean<String> otpVerify(String userId, String otpToken, String action);

    /**
     * The parameter user is labelled "userId".
     */
    @LogField("userId")
    ResultBean<Boolean> checkOtpHasBind(String user);

    /**
     * Returns a raw InputStream with no ResultBean and no LogField, so failures cannot carry a
     * ResultBean code.
     */
    InputStream otpQrImage(String user);

    /**
     * 获取网关可用流程状态
     *
     * @param flowType 流程类型
     * @return
     */
    @LogField("flowType")
    ResultBean<List<FlowStatusBean>> getFlowStatus(String flowType);

    /**
     * The pair exchanges an OkHttpClient.Builder rather than a built client.
     */
    @LogField({})
    OkHttpClient.Builder getOkhttpClientBuilder();

    @LogField({})
    void setOkhttpClientBuilder(OkHttpClient.Builder okhttpClientBuilder);

    /**
     * As with checkOtpHasBind, the parameter user is labelled "userId".
     */
    @LogField("userId")
    ResultBean<Boolean> checkFaceExist(String user);

    /**
     * The request bean is labelled "body".
     */
    @LogField({"userId", "body"})
    ResultBean<String> gatherFace(String userId, FaceGatherReqBean bean);

    @LogField("userId")
    ResultBean<String> deleteFace(String userId);

    /**
     * 上报动态风险信息
     *
     * @param list 动态采集数据
     * @return
     */
    @LogField({})
    ResultBean<String> reportDynamic(List<ReportDynamicBean> list);

    /**
     * 上报静态风险信息
     *
     * @param list 静态采集数据
     * @return
     */
    @LogField({})
    ResultBean<String> reportStatic(List<ReportStaticBean> list);

    /**
     * 获取风控策略
     *
     * @param pageIndex 页面索引
     * @param pageSize  页面条数
     * @return
     */
    @LogField({"pageIndex", "pageSize"})
    ResultBean<UserRiskInfoBean> getUserRiskList(int pageIndex, int pageSize);

    /**
     * 上报日志
     *
     * @param uploadLogBean
     * @return
     */
    @LogField("bean")
    ResultBean<String> uploadLog(RiskUploadLogBean uploadLogBean);


    /**
     * Takes only a rule code; the result is returned as a String in a ResultBean.
     */
    @LogField("ruleCode")
    ResultBean<String> handleRisk(String ruleCode);

    /**
     * A bare boolean with no LogField and no ResultBean.
     */
    boolean checkStrategyServer();

    /**
     * The cardNo parameter is labelled "userName".
     */
    @LogField("userName")
    ResultBean<String> getRegRequest(String cardNo);

    /**
     * The issue and revoke calls each take a single bean, labelled "bean".
     */
    @LogField("bean")
    ResultBean<CertIssueResultBean> issueOnlineCert(CertIssueRequestBean reqBean);

    @LogField("bean")
    ResultBean<String> revokeOnlineCert(CertRevokeBean certRevokeBean);

    /**
     * A getter and setter pair with no ResultBean; the setter returns void.
     */
    @LogField({})
    UserInfoBean getUserInfo();

    @LogField({})
    void setUserInfo(UserInfoBean userInfo);

    /**
     * Three arguments but only two labels, so personName has no entry; sso81tbind below has the
     * same shape.
     */
    @LogField({"userName", "personId"})
    ResultBean<Sso81TBindBean> sso81tRegister(String userName, String personId, String personName);

    @LogField({"userName", "personId"})
    ResultBean<Sso81TBindBean> sso81tbind(String userName, String personId, String personName);
}
