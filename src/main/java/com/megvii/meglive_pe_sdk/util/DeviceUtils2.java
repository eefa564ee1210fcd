package com.megvii.meglive_pe_sdk.util;

import android.content.Context;

import com.megvii.meglive_pe_sdk.common.LivenessConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** Settings the licence server handed over, read back from Prefs. */
public final class DeviceUtils2 {
    /** The platform the licence came from (1 once a private server answered), 0 before. */
    public static int getChannel(Context context) {
        return (Integer) Prefs.get(context, "megvii_liveness_platform", 0);
    }

    public static LivenessConfig getLivenessConfig(Context context) {
        LivenessConfig config = new LivenessConfig();
        try {
            config.livenessType = new JSONObject((String) Prefs.get(context, "megvii_liveness_config", "{}"))
                    .optInt("liveness_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }

    /** The licence expiry in milliseconds, 0 when none is stored. */
    public static long readCacheExpire(Context context) {
        return (Long) Prefs.get(context, "megvii_liveness_expiretime", 0L);
    }

    public static void saveOptionCode(Context context, int optionCode) {
        Prefs.put(context, "megvii_liveness_option_code", optionCode);
    }
}
