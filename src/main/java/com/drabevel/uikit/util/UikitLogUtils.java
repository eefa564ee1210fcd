/*
 * Forwards log calls to LogUtil under a "uikit" prefix. Variants that take a tag log under
 * "uikit::" plus that tag. Variants without a tag log under "uikit" and put LogUtil.generateTag()
 * before the message.
 */
package com.drabevel.uikit.util;

import com.zentafen.common.utils.LogUtil;

public class UikitLogUtils {

    private static final String prefix = "uikit";

    public static void setLogPath(String dirPath) {
        LogUtil.setLogPath(dirPath);
    }

    /**
     * Forwards to LogUtil.i, so these messages are written at info level, while d(msg) uses
     * LogUtil.d.
     */
    public static void d(String tag, String msg) {
        LogUtil.i(prefix + "::" + tag, msg);
    }

    public static void d(String msg) {
        LogUtil.d(prefix, LogUtil.generateTag() + "::" + msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.i(prefix + "::" + tag, msg);
    }

    public static void i(String msg) {
        LogUtil.i(prefix, LogUtil.generateTag() + "::" + msg);
    }

    public static void w(String tag, String msg) {
        LogUtil.w(prefix + "::" + tag, msg);
    }

    public static void w(String msg) {
        LogUtil.w(prefix, LogUtil.generateTag() + "::" + msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.e(prefix + "::" + tag, msg);
    }

    public static void e(String msg) {
        LogUtil.e(prefix, LogUtil.generateTag() + "::" + msg);
    }

    public static void error(String tag, Exception e) {
        LogUtil.error(prefix + "::" + tag, e);
    }

    /**
     * Logs under the bare prefix, with no generated tag.
     */
    public static void error(Exception e) {
        LogUtil.error(prefix, e);
    }
}
