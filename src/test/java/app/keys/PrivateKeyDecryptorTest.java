/*
 * Encrypts RSA and SM2 private keys with the JDK's password-based PKCS#12 scheme and decodes the
 * result into the project's EncryptedPrivateKeyInfo. It then checks that PrivateKeyDecryptor
 * recovers the same PKCS#8 encoding, that the recovered key passes CryptoSelfTest together with
 * its public key, and that a wrong password fails.
 */
package app.keys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import crypto.sm22.Sm2Crypto;

import java.security.AlgorithmParameters;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.junit.Test;

import asn1.pkcs8.EncryptedPrivateKeyInfo;

public class PrivateKeyDecryptorTest {
    static final char[] PASSWORD = "secret".toCharArray();

    /** A PKCS#8 key encrypted by the JDK with a PKCS#12 PBE scheme. */
    static EncryptedPrivateKeyInfo encrypt(PrivateKey key) throws Exception {
        String alg = "PBEWithSHA1AndDESede";
        // The salt is 8 bytes and the count is 1024 iterations; the decryptor learns both only
        // from the encoded parameters.
        PBEParameterSpec spec = new PBEParameterSpec("saltsalt".getBytes(), 1024);
        Cipher cipher = Cipher.getInstance(alg);
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(alg).generateSecret(new PBEKeySpec(PASSWORD)), spec);
        // These parameters carry the salt and the iteration count into the DER, where the
        // decryptor reads them to derive the same key.
        AlgorithmParameters params = AlgorithmParameters.getInstance(alg);
        params.init(spec);
        // The javax EncryptedPrivateKeyInfo builds the DER, and the project's class of the same
        // name decodes it, so the two sides share nothing but the bytes.
        byte[] der = new javax.crypto.EncryptedPrivateKeyInfo(params, cipher.doFinal(key.getEncoded())).getEncoded();
        EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo();
        info.decode(der);
        return info;
    }

    @Test
    public void decryptsPbeProtectedRsaAndSm2Keys() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair rsa = gen.generateKeyPair();
        KeyPair sm2 = new Sm2Crypto().generateKeyPair();
        PrivateKeyDecryptor decryptor = new PrivateKeyDecryptor();
        for (KeyPair pair : new KeyPair[]{rsa, sm2}) {
            PrivateKey key = decryptor.decryptPrivateKey(encrypt(pair.getPrivate()), PASSWORD);
            assertArrayEquals(pair.getPrivate().getEncoded(), key.getEncoded());
            // RSA (SHA1withRSA, PKCS#1 v1.5) and SM2 through the self test, with the recovered key
            assertTrue(CryptoSelfTest.testSignature(new KeyPair(pair.getPublic(), key)));
            assertTrue(CryptoSelfTest.testEncryption(new KeyPair(pair.getPublic(), key)));
        }
        try {
            // Any exception counts, since a wrong password may fail at the padding check or later,
            // when the garbled bytes are read as a key.
            decryptor.decryptPrivateKey(encrypt(rsa.getPrivate()), "wrong".toCharArray());
            fail("wrong password");
        } catch (Exception expected) {
        }
    }
}
