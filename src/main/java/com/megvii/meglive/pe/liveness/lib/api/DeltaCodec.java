/*
 * Static helpers over the MegDelta native codec. The static initializer tries to load the native
 * libraries the first time the class is used, which the MegDelta calls depend on. It ignores the
 * true or false result.
 */
package com.megvii.meglive.pe.liveness.lib.api;

import android.util.Base64;

import com.megvii.meglive.pe.liveness.lib.detector.NativeLoader;
import com.megvii.meglive.pe.liveness.lib.jni.MegDelta;

public final class DeltaCodec {
    static {
        NativeLoader.loadNativeLibraries();
    }

    public static String encodeJsonBase64(String param) {
        try {
            // Flag 0 is Base64.DEFAULT, which pads the output and breaks lines. Any Throwable,
            // including a failed native call or a null param, is printed and turned into an empty
            // result.
            return Base64.encodeToString(MegDelta.encodeJson(param.getBytes()), 0);
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }

    public static byte[] decodeParam(String challenge, byte[] key) {
        return MegDelta.decodeParam(challenge, key);
    }

    public static byte[] encodeJson(byte[] json) {
        return MegDelta.encodeJson(json);
    }

    public static String getSign(byte[] sign) {
        return MegDelta.getSign(sign);
    }

    public static byte[] encodeParam(String challenge, byte[] val) {
        return MegDelta.encodeParam(challenge, val);
    }


}
