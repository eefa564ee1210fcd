package com.drabevel.uikit.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drabevel.AppStart;
import com.drabevel.StandinApp;
import com.drabevel.demo.activity.MainActivity;
import com.drabevel.uikit.activity.login.KLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.platform.PlatformServer;
import standin.platform.StandinCrypto;

/**
 * A user whose login asks for the OTP token's code after the password.
 */
@RunWith(RobolectricTestRunner.class)
public class KOtpSecondVerifyActivityTest {
    private final StandinApp app;

    public KOtpSecondVerifyActivityTest() throws Exception {
        app = new StandinApp();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void passwordThenTheTokenCode() throws Exception {
        PlatformServer.User zhangsan = app.server.users.get("10001");
        // The secret and the second factor are set on the server's user object before the login
        // starts, so the server asks for the token code after the password.
        zhangsan.otpSecret = StandinCrypto.newBase32Secret();
        zhangsan.secondFactor = "dynamic_token";
        app.host.launch(new Intent(RuntimeEnvironment.getApplication(), KLoginActivity.class).putExtra("authnConfigKey", "pwd"));
        app.host.type("et_phone", "zhangsan");
        app.host.type("et_pwd", "Passw0rd");
        app.host.press("btn_login");
        app.host.waitFor("the code screen", () -> app.host.top() instanceof KOtpSecondVerifyActivity);

        // The code is computed at this moment from the user's secret, so it is current when typed;
        // no button press follows, so typing into the code field alone must lead on to the main
        // screen.
        app.host.type("sms_view", AppStart.otp(zhangsan));
        app.host.waitFor("the main screen", () -> app.host.top() instanceof MainActivity);
        assertTrue(app.uias.isLoginSuccessful());
    }
}
