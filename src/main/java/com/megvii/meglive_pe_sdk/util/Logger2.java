/*
 * Forwards messages to Logcat under one tag and writes a key and value as "key: value". log and
 * debug use the debug level, info uses the info level and trace uses the verbose level.
 */
package com.megvii.meglive_pe_sdk.util;

import android.util.Log;

/** The SDK's log, through android.util.Log under the tag MegLive. */
public final class Logger2 {
    private static final String TAG = "MegLive";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String key, String value) {
        Log.d(TAG, key + ": " + value);
    }

    public static void debug(String key, String value) {
        Log.d(TAG, key + ": " + value);
    }

    public static void info(String key, String value) {
        Log.i(TAG, key + ": " + value);
    }

    public static void trace(String key, String value) {
        Log.v(TAG, key + ": " + value);
    }
}
