/*
 * Stores and reads string values in one private preferences file, opened through the app context
 * from CommonUtils on each call.
 */
package com.zentafen.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentafen.common.CommonUtils;

/**
 * SharedPreferences 工具类
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "zentafen_common";

    private static SharedPreferences getSp() {
        return CommonUtils.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply returns at once and writes to disk in the background, yet a read right after it
        // already sees the new value.
        getSp().edit().putString(key, value).apply();
    }

    /**
     * "" when the key is missing.
     */
    public static String getString(String key) {
        return getSp().getString(key, "");
    }
}
