/*
 * Stand-in for the codec natives of the face-liveness SDK (libMegLivePEJni.so, not served): plain Java,
 * no library. The vendor's request and reply ciphers are not rebuilt: the codecs hand the bytes on as
 * they are. getSign is SHA-256 in hex.
 */
package com.megvii.meglive.pe.liveness.lib.jni;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MegDelta {
    public static byte[] encodeJson(byte[] json) {
        return json.clone();
    }

    public static byte[] decodeParam(String key, byte[] data) {
        return data.clone();
    }

    public static byte[] encodeParam(String key, byte[] data) {
        return data.clone();
    }

    public static String getSign(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
