/*
 * Checks SharedSecret against the JDK's ECDH on secp256r1: both combine A's private key with B's
 * public key and must give the same value, and a public point moved off the curve is rejected.
 */
package ecdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;

import javax.crypto.KeyAgreement;

import org.junit.Test;

public class SharedSecretTest {
    @Test
    public void agreesWithJdkEcdhAndRejectsPointsOffTheCurve() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
        gen.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair a = gen.generateKeyPair(), b = gen.generateKeyPair();
        ECPrivateKey aPriv = (ECPrivateKey) a.getPrivate();
        ECPublicKey bPub = (ECPublicKey) b.getPublic();

        KeyAgreement ka = KeyAgreement.getInstance("ECDH");
        ka.init(aPriv);
        ka.doPhase(bPub, true);

        SharedSecret secret = new SharedSecret();
        secret.setPrivateKeySpec(new ECPrivateKeySpec(aPriv.getS(), aPriv.getParams()));
        // The JDK returns the secret as bytes, read here as an unsigned number to compare with the
        // BigInteger computeSecret returns.
        assertEquals(new BigInteger(1, ka.generateSecret()), secret.computeSecret(new ECPublicKeySpec(bPub.getW(), bPub.getParams())));

        // Adding one to y moves the point off the curve; computeSecret must throw
        // IllegalArgumentException for it.
        ECPoint off = new ECPoint(bPub.getW().getAffineX(), bPub.getW().getAffineY().add(BigInteger.ONE));
        try {
            secret.computeSecret(new ECPublicKeySpec(off, bPub.getParams()));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
