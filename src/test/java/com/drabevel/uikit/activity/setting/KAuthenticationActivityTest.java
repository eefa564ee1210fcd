package com.drabevel.uikit.activity.setting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drabevel.AppStart;
import com.drabevel.StandinApp;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.activity.KOtpBindVerifyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.platform.PlatformServer;

/**
 * The auth-type settings reached from account security: the types the server offers, binding an
 * OTP token through its QR code (FIDO on and off: KLoginByCertFragmentTest).
 */
@RunWith(RobolectricTestRunner.class)
public class KAuthenticationActivityTest {
    private final StandinApp app;

    public KAuthenticationActivityTest() throws Exception {
        app = new StandinApp().signIn("zhangsan", "Passw0rd");
        app.host.launch(new Intent(RuntimeEnvironment.getApplication(), KAccountSecurityActivity.class));
        app.host.press("ll_login_manage");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void otpBindThroughTheQrCode() throws Exception {
        String types = app.host.screen();
        assertTrue(types, types.contains("指纹") && types.contains("证书") && types.contains("动态口令"));
        app.host.press("rl_auth_otp");
        app.host.press("sb_default_state");
        // The bind choices appear only after the switch is handled, so the press waits until
        // text_scan is on the screen.
        app.host.waitFor("the bind choices", () -> app.host.screen().contains("text_scan"));
        app.host.press("text_scan");
        assertNotNull(app.host.find("image"));
        app.host.press("next_btn");
        assertTrue(app.host.top() instanceof KOtpBindVerifyActivity);

        PlatformServer.User zhangsan = app.server.users.get("10001");
        String code = AppStart.otp(zhangsan);
        // The wrong code changes only the first digit, to 0 if it was 9 and to 9 otherwise: 123456
        // gives 923456 and 912345 gives 012345, so it never matches the right code.
        app.host.type("sms_view", (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        // The rejected code must leave the server's user without an OTP secret.
        assertNull(zhangsan.otpSecret);
        app.host.type("sms_view", code);
        assertTrue(app.host.top() instanceof KAuthOtpManagerActivity);
        assertNotNull(zhangsan.otpSecret);
        assertTrue(PersistenceBiz.getOtpLoginState());
    }
}
