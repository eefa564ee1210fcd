package com.zentafen.sdk.utils;

import com.zentafen.common.utils.LogUtil;

/** 日志打印 */
public class SdkLogUtils {

    /**
     * Every message goes under this tag, with the caller's tag folded into the text.
     */
    private static final String prefix = "drabeVel";

    /** debug log */
    public static void d(String tag, String msg) {
        LogUtil.d(prefix, tag + "::" + msg);
    }
}
