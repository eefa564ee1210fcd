/*
 * Checks the SM2 implementation: a fixed-k signature against the standard's example, then signing,
 * verifying and encryption interchanged with Bouncy Castle on sm2p256v1, the fixed-width point
 * encoding, and rejections. bcPublic and bcPrivate rebuild the generated JCA keys as Bouncy Castle
 * parameters on the same curve, so one key pair serves both libraries.
 */
package crypto.sm22;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.crypto.cert.SignedPoint;
import asn1.curves.CnOidRegistry;
import ec.gb.keys.EcPublicKeyImpl;
import ec.gb.keys.NamedCurveParams;
import ec.gb.keys.Pkcs8EcPrivateKey;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;

import gardetec.impl.ECPointMultiplier;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.junit.Test;

public class Sm2CryptoTest {
    static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN());
    static final byte[] MESSAGE = "message digest".getBytes();

    final Sm2Crypto sm2 = new Sm2Crypto();

    static ECPublicKeyParameters bcPublic(KeyPair pair) {
        ECPublicKey pub = (ECPublicKey) pair.getPublic();
        // The affine coordinates are copied into a point of Bouncy Castle's curve object so the
        // key can be used with SM2Signer and SM2Engine.
        return new ECPublicKeyParameters(SM2.getCurve().createPoint(pub.getW().getAffineX(), pub.getW().getAffineY()), DOMAIN);
    }

    static ECPrivateKeyParameters bcPrivate(KeyPair pair) {
        return new ECPrivateKeyParameters(((ECPrivateKey) pair.getPrivate()).getS(), DOMAIN);
    }

    /** GB/T 32918.2 appendix A.2: the example curve, d_A, ID_A "ALICE123@YAHOO.COM", fixed k. */
    @Test
    public void standardSignatureVector() throws Exception {
        // The example curve of the standard, not sm2p256v1, is looked up by its test OID.
        ECParameterSpec curve = NamedCurveParams.getCurveSpec(CnOidRegistry.algoSm2TestOid);
        Pkcs8EcPrivateKey priv = new Pkcs8EcPrivateKey(new ECPrivateKeySpec(
                new BigInteger("128B2FA8BD433C6C068C8D803DFF79792A519A55171B1B650C23661D15897263", 16), curve), CnOidRegistry.algoSm2TestOid);
        // The public key is d times the generator, computed by the project's multiplier; the x
        // check below confirms it before any signing.
        EcPublicKeyImpl pub = new EcPublicKeyImpl(new ECPublicKeySpec(new ECPointMultiplier()
                .scalarMultiply(curve.getGenerator(), priv.getS(), curve), curve), CnOidRegistry.algoSm2TestOid);
        assertEquals(new BigInteger("0AE4C7798AA0F119471BEE11825BE46202BB79E2A5844495E97C04FF4DF2548A", 16), pub.getW().getAffineX());
        Sm2Core core = new Sm2Core();
        // e hashes Z, built from the ID and the public key, ahead of the message, so the ID must
        // match the example's for r and s to match.
        byte[] e = core.hashWithZ(pub, MESSAGE, "ALICE123@YAHOO.COM".getBytes());
        // new BigInteger(1, e) reads the hash as unsigned; with k fixed the signature is
        // deterministic and must equal the example's r and s.
        BigInteger[] rs = core.signRaw(priv, new BigInteger(1, e),
                new BigInteger("6CB28D99385C175C94F94E934817663FC176D925DD72B727260DBAAE1FB2F96F", 16));
        assertEquals(new BigInteger("40F1EC59F793D9F49E09DCEF49130D4194F79FB1EED2CAA55BACDB49C4E755D1", 16), rs[0]);
        assertEquals(new BigInteger("6FC6DAC32C5D5CF10C77DFB20F7C2EB667A457872FB09EC56327A67EC7DEEBE7", 16), rs[1]);
        assertTrue(core.verifyRs(pub, new BigInteger(1, e), rs[0], rs[1]));
    }

    @Test
    public void signAndVerifyAgreeWithBouncyCastle() throws Exception {
        KeyPair pair = sm2.generateKeyPair(256);
        assertTrue(pair.getPublic() instanceof EcPublicKeyImpl && pair.getPrivate() instanceof Pkcs8EcPrivateKey);

        byte[] signature = sm2.sign(pair.getPrivate(), MESSAGE);
        assertTrue(sm2.verify(pair.getPublic(), MESSAGE, signature));
        // SM2Signer without an ID parameter uses its default user ID and signature encoding, so
        // its acceptance shows sign uses the same ones.
        SM2Signer verifier = new SM2Signer();
        verifier.init(false, bcPublic(pair));
        verifier.update(MESSAGE, 0, MESSAGE.length);
        assertTrue("bouncycastle verifies our signature", verifier.verifySignature(signature));

        SM2Signer signer = new SM2Signer();
        signer.init(true, bcPrivate(pair));
        signer.update(MESSAGE, 0, MESSAGE.length);
        assertTrue("we verify bouncycastle's signature", sm2.verify(pair.getPublic(), MESSAGE, signer.generateSignature()));

        // Changing the case of one letter must make verification fail.
        assertFalse(sm2.verify(pair.getPublic(), "message digesT".getBytes(), signature));
    }

    @Test
    public void encryptAndDecryptAgreeWithBouncyCastle() throws Exception {
        KeyPair pair = sm2.generateKeyPair();
        byte[] cipher = sm2.encrypt(pair.getPublic(), MESSAGE);
        assertArrayEquals(MESSAGE, sm2.decrypt(pair.getPrivate(), cipher));

        // C1C2C3 is the ciphertext order encrypt must produce for this engine to decrypt it.
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C2C3);
        engine.init(false, bcPrivate(pair));
        assertArrayEquals(MESSAGE, engine.processBlock(cipher, 0, cipher.length));
        engine.init(true, new ParametersWithRandom(bcPublic(pair), new java.security.SecureRandom()));
        byte[] bcCipher = engine.processBlock(MESSAGE, 0, MESSAGE.length);
        assertArrayEquals(MESSAGE, sm2.decrypt(pair.getPrivate(), bcCipher));
    }

    /** X and Y are written at the 32-byte field width even when the top byte of X is zero. */
    @Test
    public void signedPointEncodesFixedWidthCoordinates() throws Exception {
        SignedPoint point = new SignedPoint();
        // 2^240 leaves the top byte of a 32-byte X zero, while 2^255 sets the top bit of Y, so
        // plain BigInteger.toByteArray would give 31 and 33 bytes.
        point.getX().setValue(BigInteger.ONE.shiftLeft(240));
        point.getY().setValue(BigInteger.ONE.shiftLeft(255));
        point.getCipher().setValue((Object) new byte[] {1, 2, 3});
        point.getHash().setValue((Object) new byte[32]);
        byte[] encoded = point.encodePoint();
        // One leading byte, X and Y at 32 bytes each, the 3-byte cipher and the 32-byte hash: 100
        // bytes in all.
        assertEquals(1 + 32 + 32 + 3 + 32, encoded.length);
        assertArrayEquals(Sm2CipherText.fromAsn1(point).toBytes(), encoded);
    }

    @Test
    public void errors() throws Exception {
        KeyPair pair = sm2.generateKeyPair();
        byte[] cipher = sm2.encrypt(pair.getPublic(), MESSAGE);
        // With a 14-byte message and the 32-byte C3 last, C2 spans the 14 bytes before the final
        // 32, so index length - 40 falls inside it and the hash check fails.
        cipher[cipher.length - 40] ^= 1; // inside C2
        try {
            sm2.decrypt(pair.getPrivate(), cipher);
            fail("tampered C2");
        } catch (Exception expected) {
        }
        try {
            // 192 bits is not an accepted key size; generateKeyPair reports it as a
            // CodedException.
            sm2.generateKeyPair(192);
            fail("size");
        } catch (app.error.CodedException expected) {
        }
        byte[] signature = sm2.sign(pair.getPrivate(), MESSAGE);
        // A signature checked against another key pair's public key must not verify.
        assertFalse(sm2.verify(sm2.generateKeyPair().getPublic(), MESSAGE, signature));
        // r = 0 is outside [1, n-1]
        assertFalse(new Sm2Core().verifyRs(pair.getPublic(), BigInteger.ONE, BigInteger.ZERO, BigInteger.ONE));
    }
}
