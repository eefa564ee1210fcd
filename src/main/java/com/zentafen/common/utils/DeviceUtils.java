/*
 * Static helpers that gather device identity, network and security facts from system APIs.
 * getDeviceId is the only helper with saved state: a generated id kept through
 * SharedPreferencesUtil, which getDeviceInfoByApp wraps in a DeviceInfo. The network helpers walk
 * NetworkInterface lists and return "" on failure rather than throwing.
 */
package com.zentafen.common.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zentafen.common.CommonUtils;
import com.zentafen.common.bean.DeviceInfo;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 终端信息工具类，数据均取自系统接口
 */
public class DeviceUtils {

    /**
     * Preference key for the fallback id; changing it gives devices without an ANDROID_ID a new id
     * on their next call.
     */
    private static final String KEY_DEVICE_ID = "com.zentafen.common.deviceId";

    /**
     * ANDROID_ID; where the system gives none, a random id made once and kept in preferences.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(CommonUtils.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = SharedPreferencesUtil.getString(KEY_DEVICE_ID);
            if (TextUtils.isEmpty(id)) {
                // A random UUID with its dashes removed is 32 hex characters; storing it makes
                // later calls return the same value.
                id = UUID.randomUUID().toString().replace("-", "");
                SharedPreferencesUtil.put(KEY_DEVICE_ID, id);
            }
        }
        return id;
    }

    public static DeviceInfo getDeviceInfoByApp() {
        return new DeviceInfo(getDeviceId());
    }

    public static String getDeviceName() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getCpuAbi() {
        // The first supported ABI is the preferred one; an empty array gives "" instead of an
        // index error.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * The serial needs a privileged permission from Android 10 on; without it Build.SERIAL
     * ("unknown") is returned.
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceSN() {
        try {
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.SERIAL;
        }
    }

    /**
     * First IPv4 address of an interface that is up and not loopback, or "" when there is none.
     */
    public static String getIp(Context context) {
        try {
            // Interfaces are visited in the order the system lists them, so when several networks
            // are up, that order decides which address is returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                // Only IPv4 addresses count, so an interface that has only IPv6 addresses is
                // skipped.
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error("DeviceUtils", e);
        }
        return "";
    }

    /**
     * Hardware address of wlan0, else of the first interface that has one, as "aa:bb:..".
     */
    public static String getMacAddress() {
        try {
            String mac = "";
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] bytes = ni.getHardwareAddress();
                if (bytes == null || bytes.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    // Each byte becomes two lower-case hex digits and a colon. %02x prints a
                    // negative byte unsigned, so -1 comes out as ff.
                    sb.append(String.format("%02x:", b));
                }
                // Removes the trailing colon; the non-empty check above guarantees at least three
                // characters at this point.
                sb.setLength(sb.length() - 1);
                if ("wlan0".equals(ni.getName())) {
                    return sb.toString();
                }
                // Only the first fallback address is kept, so later interfaces do not overwrite
                // it.
                if (mac.isEmpty()) {
                    mac = sb.toString();
                }
            }
            return mac;
        } catch (Exception e) {
            LogUtil.error("DeviceUtils", e);
        }
        return "";
    }

    /**
     * A su binary on a usual path, or a test-keys build.
     */
    public static boolean isDeviceRooted() {
        // test-keys in Build.TAGS marks a build signed with test keys.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a PIN, pattern or password locks the screen.
     */
    public static boolean isDeviceSecure() {
        KeyguardManager km = (KeyguardManager) CommonUtils.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service is treated as an unlocked device.
        return km != null && km.isDeviceSecure();
    }

    public static boolean isUSBDebugSetting(Context context) {
        // The setting is nonzero while USB debugging is on; when the setting is absent, the
        // default of 0 counts as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }
}
