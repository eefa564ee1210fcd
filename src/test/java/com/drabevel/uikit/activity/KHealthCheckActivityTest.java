package com.drabevel.uikit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;

import com.zentafen.common.utils.DeviceUtils;
import com.drabevel.StandinApp;
import com.drabevel.uikit.activity.strategy.KStrategyCheckActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The health check against the server's terminal policies (this device has no screen lock), and
 * the strategy check of a first run.
 */
@RunWith(RobolectricTestRunner.class)
public class KHealthCheckActivityTest {
    private final StandinApp app;

    public KHealthCheckActivityTest() throws Exception {
        app = new StandinApp().signIn("zhangsan", "Passw0rd");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void healthCheckShowsTheRiskThenFixAndRecheck() {
        app.host.launch(new Intent(RuntimeEnvironment.getApplication(), KHealthCheckActivity.class));
        app.host.waitFor("the result page", () -> app.host.top() instanceof KHealthResultActivity);
        String result = app.host.screen();
        assertTrue(result, result.contains("潜在风险！") && result.contains("未设置锁屏密码 | 去修复"));

        app.host.press("去修复");
        // The first intent in host.outside is expected to be the system action for setting a new
        // screen lock password.
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, app.host.outside.get(0).getAction());

        // The current result page is kept so the wait below can tell a newly opened result page
        // from this one.
        Activity first = app.host.top();
        app.host.press("tv_recheck");
        app.host.waitFor("a new result page", () -> app.host.top() instanceof KHealthResultActivity && app.host.top() != first);
        assertTrue(app.host.screen(), app.host.screen().contains("未设置锁屏密码 | 去修复"));
    }

    @Test
    public void strategyCheckOnFirstRunReportsTheDeviceAndPasses() {
        app.host.launch(new Intent(RuntimeEnvironment.getApplication(), KStrategyCheckActivity.class));
        assertTrue(app.host.screen(), app.host.screen().contains("首次安装大约需要一分钟时间"));
        app.host.waitFor("the check to finish", () -> app.host.top() == null);
        // The first report on the server is taken as the strategy check's device report.
        String report = app.server.reports.get(0).toString();
        assertTrue(report, report.contains("\"deviceId\":\"" + DeviceUtils.getDeviceId() + "\"") && report.contains("\"deviceOsVersion\":\"Android "));
    }
}
