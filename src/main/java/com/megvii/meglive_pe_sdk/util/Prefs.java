/*
 * Stores and reads values in one private SharedPreferences file. On a write the typed call is
 * chosen from the runtime class of the value, and on a read from the runtime class of the default.
 */
package com.megvii.meglive_pe_sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, in one SharedPreferences file. A value is read back in the type of the default.
 */
public final class Prefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("megvii_liveness", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other value is written as its String.valueOf text, so it must later be read with
            // a String default.
            editor.putString(key, String.valueOf(value));
        }
        // apply writes in the background and returns at once.
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (defaultValue instanceof Integer) {
            // The stored entry must have the same type as the default, or SharedPreferences throws
            // a ClassCastException.
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        return prefs.getString(key, (String) defaultValue);
    }
}
