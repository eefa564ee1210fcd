package com.zentafen.utils;

import com.zentafen.common.utils.LogUtil;

/** 设备SDK日志打印 */
public class DeviceLogUtils {

    /**
     * Every message goes under this one tag, with the caller's tag folded into the text, as in
     * SsoLogUtils.
     */
    private static final String prefix = "deviceSdk";

    /** debug log */
    public static void d(String tag, String msg) {
        LogUtil.d(prefix, tag + "::" + msg);
    }
}
