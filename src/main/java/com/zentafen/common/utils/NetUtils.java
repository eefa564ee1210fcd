/*
 * Reports connectivity through the older NetworkInfo API. Every public query except
 * getOperatorName goes through activeNetwork, which treats a network that exists but is not
 * connected as no network.
 */
package com.zentafen.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具类
 */
public class NetUtils {

    /**
     * The active network's type (ConnectivityManager.TYPE_*), or -1 when there is none.
     */
    public static int getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkState(context) == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "WIFI", "2G" to "5G", the mobile subtype name, or "无网络".
     */
    public static String getNetworkInfo(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return "无网络";
        }
        // Wi-Fi is answered before the subtype switch, because that switch only maps mobile
        // generations.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Subtypes are TelephonyManager.NETWORK_TYPE_* codes grouped by generation; for example,
        // HSPAP gives "3G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                // Any subtype not listed, such as one from a connected Ethernet network, returns
                // the type name the system reports.
                return info.getTypeName();
        }
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service gives ""; the name can also be empty when no operator is
        // registered.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }
}
