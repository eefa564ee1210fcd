/*
 * Implements SM2-style signing and verification with SM3 as the hash, over the curve carried by
 * each key's own parameters. Signing and verification first compute a Z value from the user ID,
 * the curve coefficients, the generator and the public point (encrypt). They then hash Z followed
 * by the message (hashWithZ), cut that digest to the order's byte length (truncateToOrder), and
 * pass the resulting integer to signRaw or verifyRs. Keys of other classes are rebuilt from their
 * encoded form. Both hashing steps reset and reuse the one sm3Digest instance, so one object must
 * not serve overlapping calls.
 */
package crypto.sm22;

import sm3.Sm3Digest;

import ec.gb.keys.EcPublicKeyImpl;
import ec.gb.keys.Pkcs8EcPrivateKey;

import app.asn1.Asn1EncodeException;
import app.asn1.Asn1Exception;

import ec.encoding.EcdsaSignature;

import gardetec.impl.ECPointMultiplier;

import ecparams.SmConstants;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

public class Sm2Core implements SmConstants {

    /**
     * Two ENTL bytes plus six 32-byte fields (a, b, xG, yG, xP, yP) give 2 + 6 × 32 = 194; the
     * ID's own bytes are added on top of this.
     */
    public static final int PADDING_LENGTH = 194;

    public static final byte[] PREFIX_BYTES = new byte[]{0x00, (byte) 0xd2};

    /**
     * Shared curve arithmetic used for every scalar multiplication and point addition in signing
     * and verification.
     */
    public ECPointMultiplier curveMath = new ECPointMultiplier();

    /**
     * Source of the per-signature nonce when signRaw is given no k.
     */
    public SecureRandom random = new SecureRandom();

    public Sm3Digest sm3Digest = new Sm3Digest();

    /**
     * 根据曲线阶长度, 判断摘要是否需要剪短
     */
    public BigInteger truncateToOrder(BigInteger order, byte[] input) {
        // When the order has more bits than the input, the whole input is read as an unsigned
        // integer.
        if (order.bitLength() > (input.length * 8)) {
            return new BigInteger(1, input);
        }
        // 截断
        int tLength = order.bitLength() / 8;
        // Keeps only the first order.bitLength()/8 bytes: a 255-bit order with a 32-byte digest
        // keeps 31 bytes, while a 256-bit order keeps all 32.
        byte[] tInput = new byte[tLength];
        System.arraycopy(input, 0, tInput, 0, tLength);
        return new BigInteger(1, tInput);
    }

    /**
     * Right-aligns the last 32 bytes of a big-endian value into the segment-th 32-byte slot after
     * the length bytes and ID. A shorter value leaves its leading slot bytes at zero, and a
     * 33-byte toByteArray result loses its first (sign) byte. Example: with a 16-byte ID, segment
     * 1 ends at index 2 + 16 + 32 − 1 = 49 and covers indices 18 to 49.
     */
    public final void copyPadded(byte[] pad, byte[] data, int opens, int segment) {
        // last index of the segment: 2 length bytes, the ID, then 32 bytes per segment
        int loop1 = 2 + opens + (segment * 32) - 1;
        int loop2 = data.length;
        for (int i = 0; i < data.length && i < 32; ++i) {
            pad[loop1] = data[loop2 - i - 1];
            --loop1;
        }
        if (loop2 == 31) {
            pad[loop1] = 0;
        }
    }

    /**
     * SM2签名验证 (r, s)
     */
    public boolean verifyRs(PublicKey publicKey, BigInteger dgst, BigInteger r, BigInteger s) {
        EcPublicKeyImpl pub;
        // Keys of another class are re-parsed from getEncoded(); any parse failure is printed and
        // rethrown unchecked.
        if (publicKey instanceof EcPublicKeyImpl) {
            pub = (EcPublicKeyImpl) publicKey;
        } else {
            try {
                pub = EcPublicKeyImpl.fromEncoded(publicKey.getEncoded());
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        ECParameterSpec ecCurve = pub.getParams();
        BigInteger n = ecCurve.getOrder();
        // A negative r is reread as the unsigned value of its two's-complement bytes, so -1
        // (encoded 0xFF) becomes 255; zero stays zero and fails the range check below.
        if (r.compareTo(ONE) < 0) {
            r = new BigInteger(1, r.toByteArray());
        }
        if (s.compareTo(ONE) < 0) {
            s = new BigInteger(1, s.toByteArray());
        }
        // Both r and s must lie in [1, n − 1]; otherwise the signature is rejected before any
        // curve work.
        if (r.compareTo(ONE) == -1 || r.compareTo(ecCurve.getOrder()) > -1 || s.compareTo(ONE) == -1 || s.compareTo(ecCurve.getOrder()) > -1) {
            return false;
        }
        // t = (r + s) mod n; a zero t would drop the public key from the sum, so it is rejected.
        BigInteger t = r.add(s).mod(n);

        if (t.compareTo(ZERO) == 0) {
            return false;
        }

        // Computes s·G + t·P; the x-coordinate of that point, added to the digest integer modulo
        // n, must reproduce r.
        ECPoint G = ecCurve.getGenerator();
        ECPoint P1 = curveMath.scalarMultiply(G, s, ecCurve);
        ECPoint P2 = pub.getW();
        ECPoint Q = curveMath.scalarMultiply(P2, t, ecCurve);
        ECPoint sP2sPt = curveMath.add(P1, Q, ecCurve);

        BigInteger x0 = sP2sPt.getAffineX();

        BigInteger rPrime = dgst.add(x0).mod(n); // 等效于 x0.add(dgst).mod(n);

        return rPrime.compareTo(r) == 0;
    }

    /**
     * Recomputes e from the public key, ID and message exactly as sign does, decodes the encoded
     * (r, s) pair and checks it with verifyRs; userId must match the signer's, since it feeds Z.
     */
    public boolean verify(PublicKey publicKey, byte[] raw, byte[] userId, byte[] signature) throws Asn1Exception {
        byte[] M = hashWithZ(publicKey, raw, userId);
        EcPublicKeyImpl pub;
        if (publicKey instanceof EcPublicKeyImpl) {
            pub = (EcPublicKeyImpl) publicKey;
        } else {
            try {
                pub = EcPublicKeyImpl.fromEncoded(publicKey.getEncoded());
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        ECParameterSpec ecCurve = pub.getParams();
        BigInteger n = ecCurve.getOrder();
        BigInteger E = truncateToOrder(n, M);
        EcdsaSignature sig = new EcdsaSignature();
        sig.setEncoded(signature);
        BigInteger r = (BigInteger) sig.getR().getValue();
        BigInteger s = (BigInteger) sig.getS().getValue();
        return verifyRs(pub, E, r, s);
    }

    /**
     * SM2签名
     */
    public byte[] sign(PrivateKey privateKey, PublicKey publicKey, byte[] raw, byte[] userId) throws Asn1EncodeException {
        // publicKey must be the partner of privateKey: verifiers recompute Z from the key they
        // hold, so a different key here gives a different e and a signature that fails.
        byte[] M = hashWithZ(publicKey, raw, userId);
        Pkcs8EcPrivateKey priv;
        if (privateKey instanceof Pkcs8EcPrivateKey) {
            priv = (Pkcs8EcPrivateKey) privateKey;
        } else {
            try {
                priv = Pkcs8EcPrivateKey.fromEncoded(privateKey.getEncoded());
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        // The private key is needed here only for the curve order; signRaw converts the original
        // key again.
        ECParameterSpec ecCurve = priv.getParams();
        BigInteger n = ecCurve.getOrder();
        BigInteger E = truncateToOrder(n, M);
        // Passing null for k makes signRaw draw a fresh random nonce on each attempt.
        BigInteger[] rs = signRaw(privateKey, E, null);
        return new EcdsaSignature("signature", rs[0], rs[1]).getEncoded();
    }

    /**
     * 根据公钥和预定义ID,计算Z值
     */
    public byte[] encrypt(PublicKey publicKey, byte[] userId) {
        // A null or empty ID is refused because its bit length is the first field of Z.
        if (userId == null || userId.length < 1) {
            throw new RuntimeException("计算Z值时的ID必须有值");
        }
        EcPublicKeyImpl pub;
        if (publicKey instanceof EcPublicKeyImpl) {
            pub = (EcPublicKeyImpl) publicKey;
        } else {
            try {
                pub = EcPublicKeyImpl.fromEncoded(publicKey.getEncoded());
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        ECParameterSpec ecCurve = pub.getParams();
        // toByteArray gives minimal two's-complement bytes, so lengths vary with leading zeros or
        // a sign byte; copyPadded normalizes each value to exactly 32 bytes.
        byte[] EntlA = ecCurve.getCurve().getA().toByteArray();
        byte[] EntlB = ecCurve.getCurve().getB().toByteArray();
        byte[] xG = ecCurve.getGenerator().getAffineX().toByteArray();
        byte[] yG = ecCurve.getGenerator().getAffineY().toByteArray();
        byte[] xP = pub.getW().getAffineX().toByteArray();
        byte[] yP = pub.getW().getAffineY().toByteArray();

        byte[] pad = new byte[PADDING_LENGTH + userId.length];
        // ENTL is the ID length in bits as two big-endian bytes, e.g. a 16-byte ID gives 128 =
        // 0x0080; at 8192 bytes or more only the low 16 bits are kept.
        pad[0] = (byte) ((userId.length * 8 & 0xFF00) >> 8);
        pad[1] = (byte) (userId.length * 8 & 0xFF);
        System.arraycopy(userId, 0, pad, 2, userId.length);

        // Fills slots 1 to 6 in the order a, b, xG, yG, xP, yP; the resulting Z depends on this
        // order.
        copyPadded(pad, EntlA, userId.length, 1);
        copyPadded(pad, EntlB, userId.length, 2);
        copyPadded(pad, xG, userId.length, 3);
        copyPadded(pad, yG, userId.length, 4);
        copyPadded(pad, xP, userId.length, 5);
        copyPadded(pad, yP, userId.length, 6);

        // Reset so that leftover input in the shared digest cannot mix into Z.
        sm3Digest.reset();
        sm3Digest.update(pad);
        return sm3Digest.digest();
    }

    /**
     * 根据公钥和预定义ID, 通过sm3函数计算预处理值M
     */
    public byte[] hashWithZ(PublicKey publicKey, byte[] raw, byte[] userId) {
        // M is Z followed by the raw message. The digest is reset again before hashing because
        // encrypt has just used the same object.
        byte[] z = encrypt(publicKey, userId);
        byte[] M = new byte[z.length + raw.length];
        System.arraycopy(z, 0, M, 0, z.length);
        System.arraycopy(raw, 0, M, z.length, raw.length);

        sm3Digest.reset();
        sm3Digest.update(M);
        return sm3Digest.digest();
    }

    /**
     * Produces (r, s) for an already reduced digest integer e, with r = (e + x1) mod n and s = (1
     * + d)^-1 · (k − r·d) mod n, where x1 is the x-coordinate of k·G.
     */
    public BigInteger[] signRaw(PrivateKey privateKey, BigInteger dgst, BigInteger k) {
        Pkcs8EcPrivateKey priv;
        if (privateKey instanceof Pkcs8EcPrivateKey) {
            priv = (Pkcs8EcPrivateKey) privateKey;
        } else {
            try {
                priv = Pkcs8EcPrivateKey.fromEncoded(privateKey.getEncoded());
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        ECParameterSpec ecCurve = priv.getParams();
        BigInteger r;
        BigInteger s;
        BigInteger n = ecCurve.getOrder();
        do {
            BigInteger k1;
            if (k != null) {
                k1 = k;
            } else {
                // Draws bitLength(n) random bits, drawing again only when the result is zero.
                int retry = n.bitLength();
                do {
                    k1 = new BigInteger(retry, random);
                } while (k1.equals(ZERO));
            }

            // 曲线乘法
            ECPoint kg = curveMath.scalarMultiply(ecCurve.getGenerator(), k1, ecCurve);

            BigInteger x0 = kg.getAffineX();

            r = x0.add(dgst).mod(n);
            // Rejects r = 0 or r + k = n; setting s to zero makes the outer loop condition retry.
            if (r.equals(ZERO) || r.add(k1).equals(n)) {
                s = ZERO;
                continue;
            }
            // modInverse throws ArithmeticException if (1 + d) mod n is 0, that is when d = n − 1.
            BigInteger da1 = ONE.add(priv.getS()).mod(n);
            da1 = da1.modInverse(n);
            BigInteger rda = r.multiply(priv.getS()).mod(n);
            // BigInteger.mod never returns a negative value, so a negative k − r·d wraps into [0,
            // n), e.g. k = 3, r·d = 5, n = 7 gives 5.
            BigInteger k_rda = k1.subtract(rda).mod(n);
            s = da1.multiply(k_rda).mod(n);

        } while (s.equals(ZERO));

        return new BigInteger[]{r, s};
    }

}
