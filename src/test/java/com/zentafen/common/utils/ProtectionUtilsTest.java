/*
 * Checks the app's crypto helpers against independent code: the JDK's RSA cipher, BouncyCastle's
 * SM3 and SM4, and fixed digests. Each test produces a value with the helper and then verifies or
 * decrypts it outside the helper. A change of padding, key derivation or encoding therefore shows
 * up as a failure.
 */
package com.zentafen.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.zentafen.common.utils.sm.SMEncryptUtil;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;

/** Password and data protection: RSA, SHA-256, SM4 and the request signature. */
@RunWith(RobolectricTestRunner.class)
public class ProtectionUtilsTest {

    @Test
    public void rsaEncryptsForThePrivateKeyAndSignaturesVerify() throws Exception {
        // genKeyPair returns the keys in a map under publicKey and privateKey.
        Map<String, Object> keys = RsaUtil.genKeyPair();
        PublicKey pub = (PublicKey) keys.get("publicKey");
        PrivateKey priv = (PrivateKey) keys.get("privateKey");

        // encrypt takes the public key as Base64 text and returns Base64 that RSA/ECB/PKCS1Padding
        // decrypts with the private key.
        String sent = RsaUtil.encrypt("P@ssw0rd", Base64.encodeToString(pub.getEncoded(), Base64.DEFAULT));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, priv);
        assertEquals("P@ssw0rd", new String(cipher.doFinal(Base64.decode(sent, Base64.DEFAULT)), StandardCharsets.UTF_8));

        byte[] body = "assertion".getBytes(StandardCharsets.UTF_8);
        // Signing takes the encoded private key. Verifying takes the encoded public key and
        // returns false, without throwing, for other data or an empty key.
        byte[] sign = RsaUtil.signBytes(body, priv.getEncoded(), "SHA256withRSA");
        assertTrue(RsaUtil.verifySign(body, sign, pub.getEncoded()));
        assertFalse(RsaUtil.verifySign("other".getBytes(StandardCharsets.UTF_8), sign, pub.getEncoded()));
        assertFalse(RsaUtil.verifySign(body, sign, new byte[0]));
    }

    @Test
    public void sha256IsLowerCaseHex() {
        // The standard SHA-256 digest of abc, as 64 lower-case hex characters.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", HashUtils.getSHA256("abc"));
    }

    @Test
    public void sm4CipherTextDecryptsWithTheUserKey() throws Exception {
        String sent = SMEncryptUtil.encryptWithSM4("alice", "新密码Pwd#1");

        SM3Digest sm3 = new SM3Digest();
        byte[] userId = "alice".getBytes(StandardCharsets.UTF_8);
        sm3.update(userId, 0, userId.length);
        byte[] digest = new byte[32];
        sm3.doFinal(digest, 0);
        PaddedBufferedBlockCipher sm4 = new PaddedBufferedBlockCipher(new SM4Engine());
        // The key is the first 16 bytes of the SM3 digest of the user id in UTF-8. The SM4 engine
        // runs with no chaining mode, using the padded cipher's default padding, over the
        // Base64-decoded text.
        sm4.init(false, new KeyParameter(Arrays.copyOf(digest, 16)));
        byte[] in = Base64.decode(sent, Base64.DEFAULT);
        byte[] out = new byte[sm4.getOutputSize(in.length)];
        int len = sm4.processBytes(in, 0, in.length, out, 0);
        len += sm4.doFinal(out, len);
        assertArrayEquals("新密码Pwd#1".getBytes(StandardCharsets.UTF_8), Arrays.copyOf(out, len));
    }

    /**
     * getSignature takes the key first and the message second, and returns lower-case hex.
     */
    @Test
    public void signatureIsHmacSha256OfTheRequestString() {
        // RFC 4231, test case 2
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
                TokenUtils.getSignature("Jefe", "what do ya want for nothing?"));
    }
}
