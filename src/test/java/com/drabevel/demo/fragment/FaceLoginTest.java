/*
 * Opens the login screen by calling the UI kit's login with a callback whose onFail turns any
 * failure into an AssertionError. It then opens the auth type picker, where each test chooses face
 * or real-person login. Both tests check the form's own validation first, then let the liveness
 * pre-detect run and expect it to refuse. They detect the refusal through the toast text and
 * through the screen's log lines. After the refusal the login screen stays on top and the server
 * holds no session.
 */
package com.drabevel.demo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.drabevel.StandinApp;
import com.drabevel.demo.activity.LoginActivity;
import com.drabevel.uikit.KztUikitSdk;
import com.zentafen.kzt.ssologin.callback.KztCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Face and real-person login from the login screen: they run into the liveness SDK, whose checks
 * stay in force; without the vendor's model the pre-detect refuses at the model check.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLoginTest {
    /**
     * Toast text shown when the liveness check refuses; both tests expect it.
     */
    private static final String LIVENESS_FAILED = "活体检测失败";
    private StandinApp app;

    @Before
    public void setUp() throws Exception {
        app = new StandinApp();
        app.host.launchLauncher();
        KztUikitSdk.getInstance().login(app.host.top(), new KztCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public void onFail(String code, String message) {
                throw new AssertionError(message);
            }
        });
        app.host.waitFor("the login screen", () -> app.host.top() instanceof LoginActivity);
        app.host.press("tv_pick_auth_type");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * True when any log line under the tag starts with onPreFinish: and contains the given check's
     * text, which tells where the pre-detect stopped, since both tests share one toast text.
     */
    private static boolean refused(String tag, String check) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith("onPreFinish:") && log.msg.contains(check));
    }

    @Test
    public void faceLoginEndsAtTheLivenessModelCheck() throws Exception {
        app.host.press("人脸认证");
        app.host.press("btn_login");
        // Pressing login with the account empty yields a toast and goes no further.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());

        app.host.type("et_account", "zhangsan");
        // a model file lies where the screen copies it, and the SDK checks that file
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "meglivepe_model.bin").createNewFile());
        app.host.press("btn_login");
        assertEquals(LIVENESS_FAILED, ShadowToast.getTextOfLatestToast());
        assertTrue(refused("LoginByFaceActivity", "ILLEGAL_PARAMETER: modelPath"));
        assertTrue(app.host.top() instanceof LoginActivity);
        // The login button being enabled again shows the screen is usable after the failure.
        assertTrue(app.host.find("btn_login").isEnabled());
        assertTrue(app.server.sessions.isEmpty());
    }

    @Test
    public void realPersonLoginChecksTheIdNumberThenEndsAtTheModelCheck() {
        app.host.press("实人认证");
        app.host.type("et_name", "张三");
        // This value is rejected by the screen's format check: the hint text appears and the
        // real-person screen logs nothing, so the SDK was not reached.
        app.host.type("et_identity", "11010119900101");
        app.host.press("btn_login");
        assertEquals("* 请正确输入身份证号", ((TextView) app.host.find("tv_id_tips")).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("LoginByRealPerson").isEmpty());

        app.host.type("et_identity", app.server.findUser("zhangsan").idNumber);
        app.host.press("btn_login");
        assertEquals(LIVENESS_FAILED, ShadowToast.getTextOfLatestToast());
        assertTrue(refused("LoginByRealPerson", "ILLEGAL_PARAMETER: meglivepe_model"));
        assertTrue(app.host.top() instanceof LoginActivity);
        assertTrue(app.server.sessions.isEmpty());
    }
}
