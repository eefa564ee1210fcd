/*
 * Cross-checks EcCryptoEngine with the JDK on P-256 keys. The JDK's EC KeyFactory re-reads the key
 * pairs the engine generates, signatures are verified in both directions, and ECIES ciphertext
 * decrypts back and is refused once changed. A second case encrypts with EciesCipher from the
 * sender's private key and decrypts through the engine. A third covers Sm2KeyScheme's sign, verify
 * and fixed-size encryption of short messages.
 */
package app.crypto.ec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import crypto.sm22.Sm2KeyScheme;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.junit.Test;

public class EcCryptoEngineTest {
    static final byte[] DATA = "ten bytes!".getBytes();

    /** P-256 keys, ECDSA-SHA1 both ways with the JDK (through the keys' X.509/PKCS#8 encodings), ECIES. */
    @Test
    public void ecdsaAgreesWithTheJdkAndEciesRoundTrips() throws Exception {
        EcCryptoEngine engine = new EcCryptoEngine();
        KeyPair pair = engine.generateKeyPair(256);
        KeyFactory kf = KeyFactory.getInstance("EC");
        // Re-reading the engine's keys through their X.509 and PKCS#8 encodings shows those
        // encodings are standard, and it gives JDK key objects for the JDK's Signature.
        PublicKey jdkPublic = kf.generatePublic(new X509EncodedKeySpec(pair.getPublic().getEncoded()));
        PrivateKey jdkPrivate = kf.generatePrivate(new PKCS8EncodedKeySpec(pair.getPrivate().getEncoded()));

        Signature jdk = Signature.getInstance("SHA1withECDSA");
        jdk.initVerify(jdkPublic);
        jdk.update(DATA);
        // The JDK verifying the engine's signature here, and the engine verifying the JDK's below,
        // shows both sides use the same signature encoding.
        assertTrue(jdk.verify(engine.sign(pair.getPrivate(), DATA)));
        jdk.initSign(jdkPrivate);
        jdk.update(DATA);
        byte[] jdkSignature = jdk.sign();
        assertTrue(engine.verify(pair.getPublic(), DATA, jdkSignature));
        assertFalse(engine.verify(pair.getPublic(), "other data".getBytes(), jdkSignature));

        byte[] cipher = engine.encrypt(pair.getPublic(), DATA);
        assertArrayEquals(DATA, engine.decrypt(pair.getPrivate(), cipher));
        cipher[3] ^= 1; // the MAC no longer matches
        // A failed MAC check makes decrypt return null rather than throw.
        assertNull(engine.decrypt(pair.getPrivate(), cipher));
    }

    /** ECIES from the sender's own private key: the recipient decrypts it with the sender's public key that comes along. */
    @Test
    public void eciesFromTheSendersOwnKeyDecrypts() throws Exception {
        EcCryptoEngine engine = new EcCryptoEngine();
        KeyPair sender = engine.generateKeyPair(256), recipient = engine.generateKeyPair(256);
        // The sender's private key encrypts, yet only the recipient's private key is passed to
        // decrypt.
        byte[] cipher = new EciesCipher().encrypt((ECPrivateKey) sender.getPrivate(), (ECPublicKey) recipient.getPublic(), DATA);
        assertArrayEquals(DATA, engine.decrypt(recipient.getPrivate(), cipher));
    }

    /** The 192-bit scheme: raw ECDSA-SHA256 and the 73-byte EccEncryptor cipher for short messages. */
    @Test
    public void bwipsSchemeSignsAndEncryptsShortMessages() throws Exception {
        Sm2KeyScheme scheme = new Sm2KeyScheme();
        KeyPair pair = scheme.generateKeyPair();
        assertTrue(scheme.verify(pair.getPublic(), DATA, scheme.sign(pair.getPrivate(), DATA)));
        for (byte[] message : new byte[][]{"a".getBytes(), DATA, "twenty-two bytes long!".getBytes()}) {
            byte[] cipher = scheme.encrypt(pair.getPublic(), message);
            // Messages of 1, 10 and 22 bytes all give 73 bytes of ciphertext, so the size does not
            // grow with the message in that range.
            assertEquals(73, cipher.length);
            assertArrayEquals(message, scheme.decrypt(pair.getPrivate(), cipher));
        }
    }
}
