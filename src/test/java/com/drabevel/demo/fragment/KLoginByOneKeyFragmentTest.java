/*
 * Launches the login activity directly with the mobile_auto_login auth config key on a device
 * where one-key login is unavailable. It checks that a toast is shown and the screen finishes,
 * leaving no activity on top.
 */
package com.drabevel.demo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.drabevel.StandinApp;
import com.drabevel.demo.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * One-key login on a device where the carrier's one-key login is not available.
 */
@RunWith(RobolectricTestRunner.class)
public class KLoginByOneKeyFragmentTest {
    private final StandinApp app;

    public KLoginByOneKeyFragmentTest() throws Exception {
        app = new StandinApp();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void notAvailableClosesTheLoginScreen() {
        app.host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("authnConfigKey", "mobile_auto_login"));
        app.host.settle();
        assertEquals("本机号码一键登录不可用", ShadowToast.getTextOfLatestToast());
        // A null top activity means the login screen closed itself after the toast instead of
        // staying open.
        assertNull(app.host.top());
    }
}
