/*
 * Builds the device JSON (brand, model, "Android_" plus the OS release, and the package name) and
 * reads or writes the records string under a single Prefs key.
 */
package com.megvii.meglive_pe_sdk.util;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** The device facts sent in the licence request, and the event records kept between rounds. */
public final class DeviceInfoUtils {
    public static String getDeviceInfo(Context context) {
        try {
            return new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL)
                    .put("os", "Android_" + Build.VERSION.RELEASE).put("bundle_id", context.getPackageName()).toString();
        } catch (JSONException e) {
            // An empty string is returned when the JSON cannot be built.
            return "";
        }
    }

    public static String loadRecords(Context context) {
        // The String default makes Prefs read a string; with nothing saved, the records come back
        // empty.
        return (String) Prefs.get(context, "megvii_liveness_records", "");
    }

    public static void saveRecords(Context context, String records) {
        Prefs.put(context, "megvii_liveness_records", records);
    }
}
