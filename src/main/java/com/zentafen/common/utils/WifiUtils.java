package com.zentafen.common.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * WIFI 工具类
 */
public class WifiUtils {

    /**
     * The connected network's SSID without quotes, or "" when none is known.
     */
    public static String getWifiSSID(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    /**
     * Whether the connected network, as seen in the last scan, uses WEP, WPA or another key.
     */
    public static boolean checkWifiHasPwd(Context context) {
        String ssid = getWifiSSID(context);
        for (ScanResult result : wifiManager(context).getScanResults()) {
            if (!TextUtils.isEmpty(ssid) && ssid.equals(result.SSID)) {
                String caps = result.capabilities == null ? "" : result.capabilities;
                return caps.contains("WEP") || caps.contains("WPA") || caps.contains("PSK") || caps.contains("EAP")
                        || caps.contains("SAE");
            }
        }
        return false;
    }

    /**
     * Whether the system has an HTTP proxy set.
     */
    public static boolean isWifiProxy() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && !"-1".equals(port);
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
