package com.drabevel.uikit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.drabevel.AppHost;
import com.drabevel.demo.activity.MainActivity;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.activity.KGestureSettingActivity;
import com.drabevel.uikit.activity.login.KLoginActivity;
import com.zentafen.DrabeVelConstant;
import com.zentafen.kzt.smf.TestPfx;
import com.zentafen.kzt.ssologin.callback.KztCallback;
import com.zentafen.sdk.DrabeVel;
import com.zentafen.sdk.pki.ICertHelperApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.platform.PlatformServer;

/**
 * Certificate login (certificate picked, PIN typed), SSL-certificate login through the gateway,
 * the gesture used as the certificate's PIN, and FIDO (the fingerprint and a device key), each
 * against the platform stand-in and its CDS.
 */
@RunWith(RobolectricTestRunner.class)
public class KLoginByCertFragmentTest {
    private static final String GESTURE = "0125";
    private PlatformServer server;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, and configUrl then carries that port.
        server = new PlatformServer().start(0);
        host = new AppHost();
        host.launchLauncher();
        assertTrue(KztUikitSdk.getInstance().initConfigServer(server.configUrl(), null).isSuccess());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The user got a certificate from the CDS earlier, protected by pin. */
    private void enrol(String pin) {
        ICertHelperApi certHelper = DrabeVel.getInstance().getCertHelper();
        // The captcha asked for here is read back from the server's codes map, not from the image.
        certHelper.getVerifyImage("");
        String captcha = null;
        for (Map.Entry<String, String> code : server.codes.entrySet()) {
            // This keeps the value of the last entry, in the map's iteration order, whose key
            // starts with captcha:. If there is none, captcha stays null and the CDS login below
            // must fail its assert.
            captcha = code.getKey().startsWith("captcha:") ? code.getValue() : captcha;
        }
        assertTrue(certHelper.cdsLoginByPwd("zhangsan", "Passw0rd", captcha).isSuccess());
        assertTrue(certHelper.certIssuer(pin).isSuccess());
    }

    private void openLogin() {
        // The SDK login starts from whatever activity is on top. A failure report throws with its
        // message and a success is ignored, so the wait below is what checks that the screen
        // opened.
        KztUikitSdk.getInstance().login(host.top(), new KztCallback<Boolean>() {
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

    @Test
    public void certificateAndPin() {
        enrol("135790");
        openLogin();
        host.press("tv_pick_auth_type");
        host.press("证书认证");
        host.press("btn_login_cert");
        host.press("btn_cert_confirm");
        host.type("et_content", "135790");
        host.press("tv_right_btn");
        host.waitFor("the main screen", () -> host.top() instanceof MainActivity);
    }

    /** Two certificates on the device: the one picked, not the current one, signs. */
    @Test
    public void pickedCertificateOfTwo() throws Exception {
        enrol("135790");
        server.addUser("10004", "zhaoliu", "赵六", "Passw0rd", "13800000004", "zhaoliu@example.com", "110101199404044567");
        String pfx = Base64.encodeToString(new TestPfx("zhaoliu", "Pfx12345").pfx, Base64.NO_WRAP);
        // Imports the second user's PFX, opened with its password, as a second certificate on the
        // device.
        assertTrue(DrabeVel.getInstance().getDeviceMgr().importPfx2SkfFile(false, "zhaoliu", pfx, "RSA", true, "Pfx12345").isSuccess());
        openLogin();
        host.press("tv_pick_auth_type");
        host.press("证书认证");
        host.press("btn_login_cert");
        host.press("zhaoliu");
        host.press("btn_cert_confirm");
        // The imported certificate takes the default PIN, not the PFX password.
        host.type("et_content", DrabeVelConstant.DEFAULT_PIN);
        host.press("tv_right_btn");
        host.waitFor("the main screen", () -> host.top() instanceof MainActivity);
        // The session the server opened must belong to user 10004, the picked certificate's user,
        // not the enrolled one.
        assertEquals("10004", server.sessions.values().iterator().next().userId);
    }

    @Test
    public void sslCertificateThroughTheGateway() {
        enrol("135790");
        openLogin();
        host.press("tv_pick_auth_type");
        host.press("SSL证书认证");
        host.press("btn_login_cert");
        host.press("btn_cert_confirm");
        // A PIN other than the issued one is refused with a toast and opens no session on the
        // server.
        host.type("et_content", "000000");
        host.press("tv_right_btn");
        host.waitFor("the refusal", () -> "配置证书失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.sessions.isEmpty());
        host.press("btn_login_cert");
        host.press("btn_cert_confirm");
        host.type("et_content", "135790");
        host.press("tv_right_btn");
        host.waitFor("the main screen", () -> host.top() instanceof MainActivity);
    }

    @Test
    public void gestureSetBecomesThePinThenVerifies() {
        // The certificate is enrolled under the default PIN so that setting the gesture can
        // replace it.
        enrol(DrabeVelConstant.DEFAULT_PIN);
        openLogin();
        host.back();
        host.press("btn_gesture_set");
        // The first draw sets the pattern and the second repeats it, after which the confirm
        // button must be enabled.
        host.draw("gesture", 0, 1, 2, 5);
        host.draw("gesture", 0, 1, 2, 5);
        assertTrue(host.find("btn_confirm").isEnabled());
        host.press("btn_confirm");
        host.waitFor("the main screen", () -> host.top() instanceof MainActivity);
        // The points 0, 1, 2 and 5 joined give GESTURE, 0125, and the device PIN now verifies with
        // it.
        assertTrue(DrabeVel.getInstance().getDeviceMgr().verifyPin(GESTURE).isSuccess());

        // A fresh launcher and login screen, so the second half verifies the stored gesture
        // instead of setting one.
        host.launchLauncher();
        openLogin();
        host.back();
        host.press("btn_gesture_verify");
        host.draw("gesture", 0, 1, 2, 5);
        host.waitFor("the main screen", () -> host.top() instanceof MainActivity);
    }

    /**
     * FIDO turned on (account security), logout, FIDO login with the key FIDO registered, FIDO
     * turned off. The suite's one test that reaches the FIDO prompt: the app sets its fingerprint
     * key up once per process (FingerprintAndrQ), and the app's statics live on from test to test
     * of a Robolectric run while its files and preferences start afresh.
     */
    @Test
    public void fidoOnLogoutFidoLoginOff() {
        // This test logs in by password through the demo's own screens, typing the server's config
        // URL, and enrols no certificate.
        host.press("uikit");
        host.type("et_server", server.configUrl());
        host.press("btn_next");
        host.type("et_phone", "zhangsan");
        host.type("et_pwd", "Passw0rd");
        host.press("btn_login");
        host.press("tv_account_security");
        host.press("ll_login_manage");
        host.press("rl_auth_fido");
        host.press("sb_default_state");
        // The simulated fingerprint answers the prompt that turning FIDO on raises.
        host.finger();
        host.waitFor("the registration", () -> "fido认证注册成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PersistenceBiz.getFidoState());
        // Three backs return to the screen with the logout button, and pressing it lands on the
        // login screen.
        host.back();
        host.back();
        host.back();
        host.press("tv_logout");

        host.press("tv_pick_auth_type");
        host.press("FIDO_UAF认证");
        host.finger();
        host.waitFor("the main screen", () -> host.top() instanceof MainActivity);

        host.press("tv_account_security");
        host.press("ll_login_manage");
        host.press("rl_auth_fido");
        host.press("sb_default_state");
        host.finger();
        host.waitFor("the deregistration", () -> "fido认证关闭成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PersistenceBiz.getFidoState());
    }
}
