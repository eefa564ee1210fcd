package com.drabevel.uikit.activity.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drabevel.StandinApp;
import com.drabevel.uikit.activity.login.KLoginActivity;
import com.drabevel.uikit.activity.setting.KAccountSecurityActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.platform.PlatformServer;

/**
 * Activating an account from the login screen, and changing the password from account security.
 */
@RunWith(RobolectricTestRunner.class)
public class KActivationActivityTest {
    private final StandinApp app;

    public KActivationActivityTest() throws Exception {
        app = new StandinApp();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void activationWizardFromTheLoginScreen() {
        app.host.launch(new Intent(RuntimeEnvironment.getApplication(), KLoginActivity.class).putExtra("authnConfigKey", "pwd"));
        // The activation entry is a menu item of the login screen; its first page asks for the
        // initial user name and password.
        app.host.press("menu_activation");
        assertTrue(app.host.screen(), app.host.screen().contains("初始账密认证"));
        app.host.type("et_user_name", "lisi");
        app.host.type("et_pwd", "Init1234");
        app.host.press("btn_next");

        assertTrue(app.host.screen(), app.host.screen().contains("验证码验证"));
        app.host.type("et_phone", "13800000002");
        app.host.press("tv_get_sms");
        // The SMS code is read from the server under the act: key for the phone number just typed,
        // so tv_get_sms must be pressed before it.
        app.host.type("et_sms", app.server.lastCode("act:13800000002"));
        app.host.press("btn_next");

        assertTrue(app.host.screen(), app.host.screen().contains("密码长度8-16位，须包含数字、大写字母和小写字母"));
        app.host.type("et_new_pwd", "Lisi2024new");
        app.host.type("et_new_pwd_confirm", "Lisi2024new");
        // The first press submits the new password; the second press of btn_next moves past the
        // following step, ending on the login screen checked below.
        app.host.press("btn_next");
        app.host.press("btn_next");

        assertTrue(app.host.top() instanceof KLoginActivity);
        PlatformServer.User lisi = app.server.users.get("10002");
        assertTrue(lisi.activated);
        assertEquals("Lisi2024new", lisi.password);
    }

    @Test
    public void changePasswordKeepsToThePolicyThenSignsInAgain() {
        app.signIn("zhangsan", "Passw0rd");
        app.host.launch(new Intent(RuntimeEnvironment.getApplication(), KAccountSecurityActivity.class));
        app.host.press("ll_change_pwd");
        assertTrue(app.host.screen(), app.host.screen().contains("密码长度8-16位，须包含数字、大写字母和小写字母"));
        app.host.type("et_old_pwd", "Passw0rd");
        // All lowercase with no digit, so it fails the policy the screen shows; the refusal toast
        // repeats the policy text and the server keeps the old password.
        app.host.type("et_pwd", "alllowercase");
        app.host.type("et_pwd_again", "alllowercase");
        app.host.press("btn_done");
        assertEquals("密码长度8-16位，须包含数字、大写字母和小写字母", ShadowToast.getTextOfLatestToast());
        assertEquals("Passw0rd", app.server.users.get("10001").password);

        // Only the new password fields are retyped; the old password typed before is reused.
        app.host.type("et_pwd", "Zhang2024new");
        app.host.type("et_pwd_again", "Zhang2024new");
        app.host.press("btn_done");
        // Pressed after the successful change; the login screen is then on top, so the user must
        // sign in again.
        app.host.press("tv_right_btn");
        assertTrue(app.host.screen(), app.host.top() instanceof KLoginActivity);
        assertEquals("Zhang2024new", app.server.users.get("10001").password);
    }
}
