/*
 * Static fields shared across the program: two fixed string constants plus mutable settings,
 * namely the device info, a signing flag that is off by default, and the portal URL, app key,
 * secret and download URL, which stay null until assigned.
 */
package com.zentafen.kzt.ssologin;

import com.zentafen.common.bean.DeviceInfo;

public class SsoConstant {

    public static final String USERNAME = "张三";
    public static final String PASSWORD = "123456";

    public static DeviceInfo DEVICE_INFO;

    public static boolean NEED_SIGN = false;
    //iuas工程服务安装的IP与端口
    public static String PORTAL_SERVER_URL;

    public static String APP_KEY;
    public static String APP_SECRET;

    public static String APP_DOWNLOAD_URL;
}
