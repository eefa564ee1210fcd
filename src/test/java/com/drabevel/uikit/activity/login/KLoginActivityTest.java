package com.drabevel.uikit.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drabevel.AppHost;
import com.drabevel.AppStart;
import com.drabevel.demo.activity.MainActivity;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.activity.KVerifySmsActivity;
import com.zentafen.kzt.ssologin.callback.KztCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.platform.PlatformServer;
import standin.platform.StandinCrypto;

import java.util.concurrent.TimeUnit;

/**
 * Each login type from the login screen the UI kit opens for the server's first auth type.
 */
@RunWith(RobolectricTestRunner.class)
public class KLoginActivityTest {
    private PlatformServer server;
    private PlatformServer.User user;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        server = new PlatformServer().start(0);
        user = server.findUser("zhangsan");
        host = new AppHost();
        host.launchLauncher();
        KztUikitSdk sdk = KztUikitSdk.getInstance();
        // The config server is initialised, and its success asserted, before login is called.
        assertTrue(sdk.initConfigServer(server.configUrl(), null).isSuccess());
        sdk.login(host.top(), new KztCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public void onFail(String code, String message) {
                throw new AssertionError(message);
            }
        });
        host.waitFor("the login screen", () -> host.top() instanceof KLoginActivity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Exactly one session on the server shows the login completed once on the server side, not
     * only on the device.
     */
    private void loggedIn() {
        host.waitFor("the main screen", () -> host.top() instanceof MainActivity);
        assertNotNull(PersistenceBiz.getAuthResultInfo());
        assertEquals(1, server.sessions.size());
    }

    @Test
    public void password() {
        host.type("et_phone", user.userName);
        host.type("et_pwd", user.password);
        host.press("btn_login");
        loggedIn();
    }

    @Test
    public void passwordThenTheSecondFactorTheServerAsksFor() {
        // This user's login needs a second factor: after the password no session exists yet, then
        // the phone number is entered and the SMS code sent to it completes the login.
        PlatformServer.User second = server.findUser("wangfang");
        host.type("et_phone", second.userName);
        host.type("et_pwd", second.password);
        host.press("btn_login");
        assertTrue(server.sessions.isEmpty());
        host.type("et_phone", second.mobile);
        host.press("btn_next");
        host.type("sms_view", server.lastCode("sms:" + second.mobile));
        loggedIn();
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        host.type("et_phone", user.userName);
        host.type("et_pwd", "wrong");
        host.press("btn_login");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof KLoginActivity);
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void smsCode() {
        host.press("tv_pick_auth_type");
        host.press("短信认证");
        host.type("et_phone", user.mobile);
        host.press("btn_next");
        assertTrue(host.top() instanceof KVerifySmsActivity);
        host.type("sms_view", server.lastCode("sms:" + user.mobile));
        loggedIn();
    }

    @Test
    public void mailCode() {
        host.press("tv_pick_auth_type");
        host.press("邮箱验证码认证");
        host.type("et_email", user.email);
        host.press("tv_get_code");
        host.type("et_email_code", server.lastCode("mail:" + user.email));
        host.press("btn_login");
        loggedIn();
    }

    @Test
    public void mailCodeAgainAfterAWrongOne() {
        host.press("tv_pick_auth_type");
        host.press("邮箱验证码认证");
        host.type("et_email", user.email);
        host.press("tv_get_code");
        // Picks a code that differs from the one the server sent: 111111 if the sent code is
        // 000000, otherwise 000000, so the attempt is always wrong.
        host.type("et_email_code", "000000".equals(server.lastCode("mail:" + user.email)) ? "111111" : "000000");
        host.press("btn_login");
        // The wrong code keeps the login screen open.
        assertTrue(host.top() instanceof KLoginActivity);
        // the countdown ends and the user asks for another code
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        host.press("tv_get_code");
        host.type("et_email_code", server.lastCode("mail:" + user.email));
        host.press("btn_login");
        loggedIn();
    }

    @Test
    public void passwordAfterTheScreenIsRecreated() {
        // recreate() rebuilds the activity as on a configuration change; the login must still work
        // on the new instance.
        host.top().recreate();
        host.type("et_phone", user.userName);
        host.type("et_pwd", user.password);
        host.press("btn_login");
        loggedIn();
    }

    @Test
    public void otp() throws Exception {
        // An OTP secret is given to the user first, and AppStart.otp derives the current code from
        // it.
        user.otpSecret = StandinCrypto.newBase32Secret();
        host.press("tv_pick_auth_type");
        host.press("动态码");
        host.type("et_account", user.userName);
        host.type("et_otp", AppStart.otp(user));
        host.press("btn_login");
        loggedIn();
    }

    @Test
    public void idNumber() {
        host.press("tv_pick_auth_type");
        host.press("证件编号认证");
        host.type("et_account", user.userName);
        // The user's stored ID number serves as the credential together with the user name.
        host.type("et_id_num", user.idNumber);
        host.press("btn_login");
        loggedIn();
    }
}
