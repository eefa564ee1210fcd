/*
 * Static wrappers around Java RSA operations that catch every exception. genKeyPair returns key
 * objects in a map, signBytes and verifySign take raw encoded key bytes, and encrypt takes Base64
 * or PEM key text. toPublicKey is the shared X.509 decoding step for verifying and encrypting.
 */
package com.zentafen.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA 工具类：生成密钥对、签名验签、公钥加密。失败时记录日志，返回 null 或 false。
 */
public class RsaUtil {

    private static final String TAG = "RsaUtil";
    private static final String KEY_ALGORITHM = "RSA";
    private static final String VERIFY_ALGORITHM = "SHA256withRSA";

    /**
     * A fresh 2048-bit pair: "publicKey" holds the RSAPublicKey, "privateKey" the RSAPrivateKey.
     */
    public static Map<String, Object> genKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
            // A 2048-bit modulus; with the PKCS#1 v1.5 padding in encrypt, such a key accepts at
            // most 256 - 11 = 245 bytes of plain text.
            generator.initialize(2048);
            KeyPair keyPair = generator.generateKeyPair();
            Map<String, Object> keyMap = new HashMap<>();
            keyMap.put("publicKey", keyPair.getPublic());
            keyMap.put("privateKey", keyPair.getPrivate());
            return keyMap;
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return null;
        }
    }

    /**
     * Signs data with a PKCS#8-encoded private key.
     */
    public static byte[] signBytes(byte[] data, byte[] privateKey, String algorithm) {
        try {
            // privateKey must be PKCS#8 DER bytes, such as getEncoded() of a private key from
            // genKeyPair. The caller chooses the signature algorithm here, while verifySign always
            // uses SHA256withRSA.
            PrivateKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(privateKey));
            Signature signature = Signature.getInstance(algorithm);
            signature.initSign(key);
            signature.update(data);
            // The signature is as long as the key in bytes, which is 256 for a 2048-bit key.
            return signature.sign();
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return null;
        }
    }

    /**
     * Checks a SHA256withRSA signature against an X.509-encoded public key; any failure, such as an
     * empty key, is false.
     */
    public static boolean verifySign(byte[] data, byte[] sign, byte[] publicKey) {
        try {
            Signature signature = Signature.getInstance(VERIFY_ALGORITHM);
            signature.initVerify(toPublicKey(publicKey));
            signature.update(data);
            // A signature that does not match returns false directly; malformed signature bytes
            // throw and reach the catch, which also gives false.
            return signature.verify(sign);
        } catch (Exception e) {
            LogUtil.e(TAG, "verifySign failed: " + e);
            return false;
        }
    }

    /**
     * RSA/ECB/PKCS1Padding with a Base64 (or PEM) X.509 public key; the result is Base64.
     */
    public static String encrypt(String plain, String base64PublicKey) {
        try {
            // Removes PEM header and footer lines such as "-----BEGIN PUBLIC KEY-----" before
            // decoding.
            String b64 = base64PublicKey.replaceAll("-----[A-Z ]+-----", "");
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, toPublicKey(Base64.decode(b64, Base64.DEFAULT)));
            // NO_WRAP keeps the output on one line; a 2048-bit key gives 256 cipher bytes, which
            // is 344 Base64 characters.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            // Text too long for the key also ends up here, for example more than 245 UTF-8 bytes
            // with a 2048-bit key.
            return null;
        }
    }

    private static PublicKey toPublicKey(byte[] encoded) throws Exception {
        // Expects DER SubjectPublicKeyInfo bytes, such as getEncoded() of a public key from
        // genKeyPair.
        return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(encoded));
    }
}
