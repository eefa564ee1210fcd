package com.zentafen.common.utils.sm;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import crypto.block.BlockCipher;
import sm3.Sm3Digest;

/**
 * 国密加密工具类
 */
public class SMEncryptUtil {

    /**
     * SM4-ECB with PKCS#7 padding. The key is the first 16 bytes of SM3(userId), so the server
     * that knows the user id can decrypt. The result is Base64 (no line breaks).
     */
    public static String encryptWithSM4(String userId, String plain) {
        Sm3Digest sm3 = new Sm3Digest();
        sm3.reset();
        sm3.update(userId.getBytes(StandardCharsets.UTF_8));
        byte[] key = Arrays.copyOf(sm3.doFinal(), BlockCipher.BLOCK_SIZE);
        byte[] cipher = new BlockCipher().ecbCryptPadded(key, plain.getBytes(StandardCharsets.UTF_8), true);
        return Base64.encodeToString(cipher, Base64.NO_WRAP);
    }
}
