package com.drabevel.uikit.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zentafen.common.utils.DeviceUtils;
import com.drabevel.StandinApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.platform.PlatformServer;

/**
 * The account's login devices and this device's own facts, from the account security screen.
 */
@RunWith(RobolectricTestRunner.class)
public class KDeviceManagerActivityTest {
    private final StandinApp app;

    public KDeviceManagerActivityTest() throws Exception {
        app = new StandinApp().signIn("zhangsan", "Passw0rd");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void listDevicesOpenAnotherAndRemoveIt() {
        PlatformServer.Device other = new PlatformServer.Device();
        other.id = "7";
        other.deviceId = "pad-7";
        other.deviceName = "平板";
        other.deviceType = "pad";
        // The devices map is keyed by deviceId, and the check at the end looks the local device up
        // the same way, by DeviceUtils.getDeviceId.
        app.server.users.get("10001").devices.put(other.deviceId, other);

        app.host.launch(new Intent(RuntimeEnvironment.getApplication(), KAccountSecurityActivity.class));
        app.host.press("ll_device_manager");
        String list = app.host.screen();
        // 本机 must appear in the list text, and ahead of the planted device's name 平板.
        assertTrue(list, list.contains("本机") && list.indexOf("本机") < list.indexOf("平板"));

        app.host.press("平板");
        assertTrue(app.host.screen(), app.host.screen().contains("pad"));
        app.host.press("cv_remove");
        assertTrue(app.host.top() instanceof KDeviceManagerActivity);
        assertFalse(app.host.screen().contains("平板"));
        // One device is left and it is the local one, so the removal deleted only the planted
        // device.
        assertEquals(1, app.server.users.get("10001").devices.size());
        assertTrue(app.server.users.get("10001").devices.containsKey(DeviceUtils.getDeviceId()));
    }

    @Test
    public void myDeviceInfoListsTheLocalFacts() {
        app.host.launch(new Intent(RuntimeEnvironment.getApplication(), KMyDeviceInfoActivity.class));
        String screen = app.host.screen();
        // The screen text joins a row's label and value with " | ", and the id must equal
        // DeviceUtils.getDeviceId exactly.
        assertTrue(screen, screen.contains("终端ID | " + DeviceUtils.getDeviceId()));
        assertTrue(screen, screen.contains("操作系统版本 | Android "));
    }
}
