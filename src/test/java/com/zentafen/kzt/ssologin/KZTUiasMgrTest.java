/*
 * Drives the SSO manager against one PlatformServer shared by the whole class. The areas covered
 * are password, SMS, mail, ID-number, OTP and QR logins, second factors, sessions and tickets,
 * password policy, activation, devices, version checks, face data, risk logs, online certificates
 * and error mapping. Before each test DrabeVel is re-initialised from the server's config URL and
 * a fresh manager reference is taken. Login calls generally come after authInit, which opens the
 * authentication context they use. Users added with addUser stay on the shared server for the rest
 * of the class, so each test adds one with its own id. The user with id 10001 is already known to
 * the server.
 */
package com.zentafen.kzt.ssologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.drabevel.AppStart;
import com.google.gson.JsonObject;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.DeviceUtils;
import com.zentafen.common.utils.HashUtils;
import com.zentafen.common.utils.RsaUtil;
import com.zentafen.common.utils.sm.SMEncryptUtil;
import com.zentafen.kzt.ssologin.bean.ActivationNextProcessBean;
import com.zentafen.kzt.ssologin.bean.ActivationProcessBean;
import com.zentafen.kzt.ssologin.bean.CertIssueRequestBean;
import com.zentafen.kzt.ssologin.bean.CertIssueResultBean;
import com.zentafen.kzt.ssologin.bean.CertRevokeBean;
import com.zentafen.kzt.ssologin.bean.FaceGatherReqBean;
import com.zentafen.kzt.ssologin.bean.LoginDeviceBean;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.zentafen.kzt.ssologin.bean.OtpCreateKeyResBean;
import com.zentafen.kzt.ssologin.bean.OtpUnbindBean;
import com.zentafen.kzt.ssologin.bean.PwdPolicyBean;
import com.zentafen.kzt.ssologin.bean.RiskUploadLogBean;
import com.zentafen.kzt.ssologin.bean.UpdateVersionBean;
import com.zentafen.kzt.ssologin.bean.UserRiskInfoBean;
import com.zentafen.sdk.DrabeVel;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.ServerSocket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.platform.PlatformServer;

/**
 * The SSO manager's jobs as the app joins them (DrabeVel set up from the config server), against
 * the platform stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class KZTUiasMgrTest {
    /**
     * Static, so one server is started for the whole class and state such as added users and used
     * codes persists between tests.
     */
    private static PlatformServer server;
    /**
     * Taken again before each test from DrabeVel's current configuration.
     */
    private IKztUiasMgr uias;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlatformServer().start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void initFromConfigServer() {
        // Reads the configuration from the server's config URL; the second argument is null.
        ResultBean<String> config = DrabeVel.getInstance().initConfigServer(server.configUrl(), null);
        // The error text is the failure message.
        assertTrue(config.getError(), config.isSuccess());
        uias = DrabeVel.getInstance().getKZTUiasMgr();
    }

    /**
     * Opens a new authentication context and then logs in with an empty first argument and the
     * password sent as "PLAIN".
     */
    private ResultBean<NextAuthBean> login(String userName, String password) {
        assertTrue(uias.authInit().isSuccess());
        return uias.loginByPwd("", userName, password, "PLAIN");
    }

    @Test
    public void initFromConfigServerThenAuthInit() {
        // After configuration the strategy server is reported as reachable.
        assertTrue(uias.checkStrategyServer());
        String contextId = uias.authInit().getResultObj().getAuthnContextId();
        // The context id the client holds must be one the server created.
        assertTrue(server.contexts.containsKey(contextId));
        // Password is the first authentication type the server offers.
        assertEquals("pwd", uias.getInitResultBean().getNextAuthTypes().get(0));
    }

    @Test
    public void passwordLoginInPlainHashedAndRsaForms() {
        // Added for this test only, with id 20001.
        server.addUser("20001", "wangwu", "王五", "Secret123", "13900000001", "wangwu@example.com", "110101198001011111");
        assertTrue(login("wangwu", "Secret123").isSuccess());
        uias.authInit();
        // Each form gets a new context first; here the password is sent as its SHA-256 hash with
        // the type "SHA-256".
        assertTrue(uias.loginByPwd("pwd", "wangwu", HashUtils.getSHA256("Secret123"), "SHA-256").isSuccess());
        uias.authInit();
        // The RSA public key for the "pwd" type comes from the init result, and the password is
        // encrypted with it.
        String publicKey = uias.getInitResultBean().getNextAuthTypeConfigMap().get("pwd").getPublicKey();
        assertTrue(uias.loginByPwd("pwd", "wangwu", RsaUtil.encrypt("Secret123", publicKey), "RSA").isSuccess());
        // After login the user info belongs to the logged-in account.
        assertEquals("20001", uias.getUserInfo().getId());
        assertTrue(uias.isLoginSuccessful());
    }

    @Test
    public void wrongPasswordIsRefused() {
        ResultBean<NextAuthBean> result = login("zhangsan", "Wrong1234");
        // The server's error code and message text reach the caller unchanged.
        assertEquals(PlatformServer.BAD_CREDENTIALS, result.getCode());
        assertEquals("用户名或密码错误", result.getError());
        assertFalse(uias.isLoginSuccessful());
    }

    @Test
    public void smsAndMailCodeLogin() {
        uias.authInit();
        // true means a code was sent; the server records it under "sms:" plus the number, and
        // lastCode reads it back.
        assertTrue(uias.getMobileCode("13800000001").getResultObj());
        assertTrue(uias.loginBySms("", "13800000001", server.lastCode("sms:13800000001")).isSuccess());
        uias.authInit();
        assertTrue(uias.getEmailCode("zhangsan@example.com").getResultObj());
        // A wrong code gives BAD_CODE, and the right code is still accepted after it.
        assertEquals(PlatformServer.BAD_CODE, uias.loginByMail("", "zhangsan@example.com", "x").getCode());
        assertTrue(uias.loginByMail("", "zhangsan@example.com", server.lastCode("mail:zhangsan@example.com")).isSuccess());
    }

    @Test
    public void secondFactorAfterPasswordCompletesTheLogin() {
        // For this user a password alone does not finish the login.
        NextAuthBean first = login("wangfang", "Passw0rd").getResultObj();
        assertFalse(first.isLoginSuccess());
        // The server asks for an SMS code next.
        assertEquals("mobile_code", first.getNextAuthTypes().get(0));
        uias.getMobileCode("13800000001");
        // A code sent to another number is refused, because the code must belong to the user whose
        // login is in progress.
        assertEquals(PlatformServer.BAD_CREDENTIALS, uias.loginBySms("", "13800000001", server.lastCode("sms:13800000001")).getCode());
        uias.getMobileCode("13800000003");
        assertTrue(uias.loginBySms("", "13800000003", server.lastCode("sms:13800000003")).getResultObj().isLoginSuccess());
    }

    @Test
    public void idNumberAndRawJsonLogin() throws Exception {
        uias.authInit();
        // Logs in by user name and ID number.
        assertTrue(uias.loginByIdNum("", "zhangsan", "110101199001011234").isSuccess());
        uias.authInit();
        JSONObject pwd = new JSONObject().put("userName", "zhangsan").put("passWord", "Passw0rd").put("pwdEncrypt", "PLAIN");
        // loginV2 takes the raw JSON with an "authnType" key naming the part to use.
        assertTrue(uias.loginV2(new JSONObject().put("authnType", "pwd").put("pwd", pwd)).isSuccess());
        // Without "authnType", login answers "-1".
        assertEquals("-1", uias.login(new JSONObject().put("pwd", pwd)).getCode());
    }

    @Test
    public void otpBindLoginAndUnbind() throws Exception {
        server.addUser("20002", "otpuser", "动态码用户", "Secret123", "13900000002", "otp@example.com", "110101198001012222");
        // User 20002 starts with no OTP bound.
        assertFalse(uias.checkOtpHasBind("20002").getResultObj());
        OtpCreateKeyResBean key = uias.otpGenKey("20002").getResultObj();
        // A PNG stream starts with the byte 0x89.
        try (InputStream png = uias.otpQrImage("20002")) {
            assertEquals(0x89, png.read());
        }
        // Computes the current one-time code from the server's record for this user.
        String code = AppStart.otp(server.findUser("otpuser"));
        // Verifying a code with "bind" binds OTP to the user.
        assertTrue(uias.otpVerify("20002", code, "bind").isSuccess());
        assertTrue(uias.checkOtpHasBind("20002").getResultObj());
        uias.authInit();
        // The same code is then accepted for a login.
        assertTrue(uias.loginByOtp("", "otpuser", code).isSuccess());
        // Unbinding uses the user name and secret returned by otpGenKey.
        assertTrue(uias.otpUnbind(new OtpUnbindBean(key.getUserName(), key.getOtpSecret())).isSuccess());
        assertFalse(uias.checkOtpHasBind("20002").getResultObj());
    }

    @Test
    public void sessionRenewUserInfoTicketsAndLogout() {
        // The session id is kept so it can be renewed now and tried again after logout.
        String sessionId = login("zhangsan", "Passw0rd").getResultObj().getSessionId();
        assertEquals("张三", uias.getUserInfo().getDisplayName());
        assertTrue(uias.renewSession(sessionId).isSuccess());
        // Login tickets start with "ST-".
        assertTrue(uias.getLoginTicket("portal", "").getResultObj().getTicket().startsWith("ST-"));
        assertNotNull(uias.getAutoLoginTicket("http://app.example/").getResultObj().getTicket());
        assertTrue(uias.logout().getResultObj());
        assertFalse(uias.isLoginSuccessful());
        // After logout the old session id is reported invalid.
        assertEquals(PlatformServer.SESSION_INVALID, uias.renewSession(sessionId).getCode());
    }

    @Test
    public void qrLoginScanAndConfirm() throws Exception {
        login("zhangsan", "Passw0rd");
        // The QR code is created by a plain HTTP call, as another client would create it; the id
        // comes back in the JSON field "result".
        Request create = new Request.Builder().url(server.baseUrl() + "/authn-api/v5/authn/qrcode/create")
                .post(RequestBody.create("{\"appId\":\"portal\"}", MediaType.get("application/json"))).build();
        String qrId;
        try (okhttp3.Response response = new OkHttpClient().newCall(create).execute()) {
            qrId = new JSONObject(response.body().string()).getString("result");
        }
        // The nonce from getQrInfo must be echoed back; any other value, such as "other", is
        // refused.
        String nonce = uias.getQrInfo(qrId, "portal").getResultObj().getNonce();
        assertFalse(uias.confirmQrInfo(qrId, "portal", "other").getResultObj());
        assertTrue(uias.confirmQrInfo(qrId, "portal", nonce).getResultObj());
    }

    @Test
    public void secondFactorInitLoginValidate() throws Exception {
        login("zhangsan", "Passw0rd");
        // Opens a second-factor context for user 10001 that allows only mobile_code; the first
        // argument is null.
        assertTrue(uias.secondAuthInit(null, Collections.singletonList("mobile_code"), "10001").isSuccess());
        uias.getMobileCode("13800000001");
        JsonObject auth = new JsonObject();
        auth.addProperty("authnType", "mobile_code");
        JsonObject mobileCode = new JsonObject();
        mobileCode.addProperty("mobile", "13800000001");
        // The code the server recorded for this number goes into the mobileCode object.
        mobileCode.addProperty("code", server.lastCode("sms:13800000001"));
        auth.add("mobileCode", mobileCode);
        ResultBean<String> second = uias.secondLogin(auth);
        assertTrue(second.getError(), second.isSuccess());
        // The result holds a JSONObject, and the second-factor ticket is its "ticket" field.
        String ticket = ((JSONObject) second.getResult()).getString("ticket");
        // The ticket validates once for user 10001; the second validation is refused.
        assertEquals("10001", uias.secondAuthValidate("portal", ticket).getResultObj().getUserId());
        assertFalse(uias.secondAuthValidate("portal", ticket).isSuccess());
    }

    @Test
    public void passwordPolicyChangeAndSet() {
        // Added with id 20003.
        server.addUser("20003", "zhaoliu", "赵六", "Start1234", "13900000003", "zhaoliu@example.com", "110101198001013333");
        login("zhaoliu", "Start1234");
        PwdPolicyBean policy = uias.getPwdPolicy().getResultObj();
        // The two candidates differ only in the capital first letter, and only the capitalised one
        // passes the policy.
        assertTrue(policy.checkPwdRole("Better123"));
        assertFalse(policy.checkPwdRole("better123"));
        // A change with the wrong old password fails with BAD_CREDENTIALS.
        assertEquals(PlatformServer.BAD_CREDENTIALS, uias.changePwd("Wrong1234", "Better123").getCode());
        assertTrue(uias.changePwd("Start1234", "Better123").isSuccess());
        // setPwd takes no old password; the final login shows that the latest password is in
        // force.
        assertTrue(uias.setPwd("Newest123").isSuccess());
        assertTrue(login("zhaoliu", "Newest123").isSuccess());
    }

    @Test
    public void activationFlow() {
        // The new user is marked as not activated, so password login is refused with the server's
        // message.
        server.addUser("20004", "sunqi", "孙七", "Init5678", "13900000004", "sunqi@example.com", "110101198001014444").activated = false;
        assertEquals("账号未激活", login("sunqi", "Init5678").getError());
        ActivationProcessBean start = new ActivationProcessBean();
        // The first step asks for the initial configuration and returns the session id and
        // encryption type for the next step.
        start.setIsInitConfig(true);
        ActivationNextProcessBean step = uias.activationProcess(start).getResultObj();
        ActivationProcessBean account = new ActivationProcessBean();
        // The password is sent SM4-encrypted, built from the user name and the password, using the
        // encryption type the server gave.
        account.buildAccount("sunqi", SMEncryptUtil.encryptWithSM4("sunqi", "Init5678"), step.getEncryptType());
        account.setSessionId(step.getSessionId());
        // Every step carries the session id of the previous one, and the server names the next
        // step in nextLabel.
        assertEquals("sms", (step = uias.activationProcess(account).getResultObj()).getNextLabel());
        assertTrue(uias.activationSendSms("13900000004").getResultObj());
        ActivationProcessBean sms = new ActivationProcessBean();
        // The activation SMS code is recorded under "act:" plus the number.
        sms.buildSms("13900000004", server.lastCode("act:13900000004"));
        sms.setSessionId(step.getSessionId());
        assertEquals("password", (step = uias.activationProcess(sms).getResultObj()).getNextLabel());
        ActivationProcessBean password = new ActivationProcessBean();
        // The new password is encrypted from the user id reported by the step and is sent twice,
        // as entry and confirmation.
        String newPwd = SMEncryptUtil.encryptWithSM4(step.getUserId(), "Active123");
        password.buildPassword(newPwd, newPwd, "SM4");
        password.setSessionId(step.getSessionId());
        // The password step is the last node.
        assertTrue((step = uias.activationProcess(password).getResultObj()).isLastNode());
        // One activation flow is reported.
        assertEquals(1, uias.getFlowStatus("activation").getResultObj().size());
        // Committing finishes activation, after which the new password logs in.
        assertTrue(uias.activationCommit(step.getSessionId()).isSuccess());
        assertTrue(login("sunqi", "Active123").isSuccess());
    }

    @Test
    public void devicesListAndRemove() {
        login("zhangsan", "Passw0rd");
        // Logging in registered this device under user 10001 with the local device id.
        LoginDeviceBean device = uias.queryDeviceList("10001").getResultObj().get(0);
        assertEquals(DeviceUtils.getDeviceId(), device.getDeviceId());
        assertTrue(uias.removeDevice("10001", device.getDeviceId()).getResultObj());
        assertTrue(uias.queryDeviceList("10001").getResultObj().isEmpty());
        // Removing an already removed device answers false.
        assertFalse(uias.removeDevice("10001", device.getDeviceId()).getResultObj());
    }

    @Test
    public void versionCheck() {
        // Version 105 is offered an update with this download link, and 107 is not.
        UpdateVersionBean update = uias.checkVersion("10001", 105).getResultObj();
        assertTrue(update.isNewVersion());
        assertEquals("Security-5.3.0.apk", update.getClientPackageVo().getDownloadLink());
        assertFalse(uias.checkVersion("10001", 107).getResultObj().isNewVersion());
    }

    @Test
    public void faceGatherCheckAndDelete() {
        FaceGatherReqBean face = new FaceGatherReqBean();
        face.setLivenessType("meglive");
        face.setFaceData("ZmFjZQ==");
        // Face data does not exist at first; gathering creates it and deleting removes it.
        assertFalse(uias.checkFaceExist("10001").getResultObj());
        assertTrue(uias.gatherFace("10001", face).isSuccess());
        assertTrue(uias.checkFaceExist("10001").getResultObj());
        assertTrue(uias.deleteFace("10001").isSuccess());
        // A second delete fails.
        assertFalse(uias.deleteFace("10001").isSuccess());
    }

    @Test
    public void strategyServerTimeLogUploadAndRisks() {
        login("zhangsan", "Passw0rd");
        // Five strategies are returned for this device.
        assertEquals(5, uias.getStrategyList(DeviceUtils.getDeviceId(), 0).getResultObj().size());
        assertNotNull(uias.getServerTime().getResultObj().getGmtTime());
        String code = "mb_terminal_policy_risk_system_open_usb";
        // One RISK event with this code and level 1, for user 10001.
        RiskUploadLogBean log = new RiskUploadLogBean(Collections.singletonList(new RiskUploadLogBean.EventMsgBean("已开启USB调试", code, 1)),
                RiskUploadLogBean.EventType.RISK, 10001, "张三");
        assertTrue(uias.uploadLog(log).isSuccess());
        // The uploaded risk appears as the first record and is still marked existing.
        UserRiskInfoBean.RecordsBean record = uias.getUserRiskList(0, 50).getResultObj().getRecords().get(0);
        assertEquals(code, record.getRiskCode());
        assertTrue(record.getExist());
        // Handling the risk clears its existing flag.
        assertTrue(uias.handleRisk(code).isSuccess());
        assertFalse(uias.getUserRiskList(0, 50).getResultObj().getRecords().get(0).getExist());
    }

    @Test
    public void onlineCertIssueAndRevoke() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        // A PKCS#10 request in DER, signed with SHA256withRSA by its own key and sent with
        // standard Base64.
        byte[] p10 = new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=zhangsan"), keyPair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())).getEncoded();
        CertIssueResultBean issued = uias.issueOnlineCert(new CertIssueRequestBean("10001", Base64.getEncoder().encodeToString(p10))).getResultObj();
        // Revoking by user id and the issued serial works once; a second revocation is refused.
        assertTrue(uias.revokeOnlineCert(new CertRevokeBean("10001", issued.getSerialNumber())).isSuccess());
        assertFalse(uias.revokeOnlineCert(new CertRevokeBean("10001", issued.getSerialNumber())).isSuccess());
    }

    @Test
    public void expiredContextIsRenewedAndTheLoginRetried() {
        uias.authInit();
        String expired = uias.getInitResultBean().getAuthnContextId();
        // Clearing the server's contexts makes the client's stored context unknown to the server.
        server.contexts.clear();
        // The login still succeeds: the client opens a new context and tries again, so the context
        // id changes.
        assertTrue(uias.loginByPwd("", "zhangsan", "Passw0rd", "PLAIN").isSuccess());
        assertNotEquals(expired, uias.getInitResultBean().getAuthnContextId());
    }

    @Test
    public void errorStatusAndUnreachableServer() throws Exception {
        ResultBean<String> missing = DrabeVel.getInstance().initConfigServer(server.baseUrl() + "/missing", null);
        // A missing route gives the HTTP status as the code and the server's text as the error.
        assertEquals("404", missing.getCode());
        assertEquals("no route GET /missing", missing.getError());
        int port;
        // The port is freed at once, so nothing listens on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ResultBean<String> unreachable = DrabeVel.getInstance().initConfigServer("http://127.0.0.1:" + port + "/config", null);
        // A refused connection is reported with the SDK's connection-failure message.
        assertEquals("服务器连接失败", unreachable.getError());
    }
}
