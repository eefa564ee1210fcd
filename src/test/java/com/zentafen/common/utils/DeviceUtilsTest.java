/*
 * Sets the system's build and secure-settings values through Robolectric and checks what
 * DeviceUtils reports from them. setUp binds CommonUtils to the application first. The second test
 * covers a missing ANDROID_ID.
 */
package com.zentafen.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.zentafen.common.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The device facts that authInit sends as data.device come from the system. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CommonUtils.init(app);
    }

    @Test
    public void deviceInfoCarriesTheSystemValues() {
        ShadowBuild.setBrand("Koal");
        ShadowBuild.setModel("KZ-100");
        ShadowBuild.setVersionRelease("15");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");

        // SsoApiImpl.authInit serialises the bean this way.
        JsonObject device = GsonUtils.toJsonObject(GsonUtils.toJson(DeviceUtils.getDeviceInfoByApp()));
        // Serialised and parsed back as JSON: deviceId is the ANDROID_ID, deviceName is the model
        // alone, and osVersion is the release.
        assertEquals("a1b2c3d4", device.get("deviceId").getAsString());
        assertEquals("KZ-100", device.get("deviceName").getAsString());
        assertEquals("15", device.get("osVersion").getAsString());
        // getDeviceName joins brand and model with a space, so Koal and KZ-100 give Koal KZ-100.
        assertEquals("Koal KZ-100", DeviceUtils.getDeviceName());
    }

    @Test
    public void withoutAndroidIdAnIdIsMadeOnceAndKept() {
        // With ANDROID_ID null an id is still made, and a second call returns the same one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        String id = DeviceUtils.getDeviceId();
        assertFalse(id.isEmpty());
        assertEquals(id, DeviceUtils.getDeviceId());
    }
}
