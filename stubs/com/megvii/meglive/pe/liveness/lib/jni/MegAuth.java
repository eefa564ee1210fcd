/*
 * Stand-in for the licence natives of the face-liveness SDK (libMegLivePEJni.so, not served): plain Java,
 * no library. It holds no vendor key, so it accepts no licence and knows no expiry: the SDK's licence and
 * expiry checks refuse as they would with a licence they cannot verify.
 */
package com.megvii.meglive.pe.liveness.lib.jni;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public final class MegAuth {
    /** 103: the licence cannot be verified. */
    public static int nativeSetLicence(String licence) {
        return 103;
    }

    public static void nativeSetLicencePath(String path) {
    }

    /** The context the licence server is sent as auth_msg: the product and the caller's extra, Base64 JSON. */
    public static String nativeGetContext(String key, String extra) {
        try {
            String json = new JSONObject().put("product", key).put("extra", extra).toString();
            return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        } catch (JSONException e) {
            return "";
        }
    }

    /** No licence is set, so nothing expires later than the epoch. */
    public static long nativeGetExpireTime(String product) {
        return 0;
    }
}
