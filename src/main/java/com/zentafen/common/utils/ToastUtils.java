/*
 * Shows short or long toasts with the app context, from either a text or a string resource. Every
 * overload ends in show, which hands the toast to the main thread.
 */
package com.zentafen.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.zentafen.common.CommonUtils;

/**
 * Toast 工具类，可在任意线程调用，总是在主线程显示。
 */
public class ToastUtils {

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        // The resource is resolved on the calling thread, before the hop to the main thread.
        show(CommonUtils.getAppContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        show(CommonUtils.getAppContext().getString(resId), Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * Same length as showShort, so success and plain messages look alike.
     */
    public static void showSuccess(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Errors stay on screen longer.
     */
    public static void showError(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        // runInUiThread runs the lambda at once when already on the main thread and posts it
        // otherwise. The toast uses the app context, not a caller's activity.
        ThreadUtils.runInUiThread(() -> Toast.makeText(CommonUtils.getAppContext(), msg, duration).show());
    }
}
