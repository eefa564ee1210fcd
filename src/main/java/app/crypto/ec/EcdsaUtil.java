/*
 * ECDSA signing and verification over java.security EC specs. Both sign and verify come in two
 * forms: one hashes raw data with a named MessageDigest algorithm, and the other takes a ready
 * digest. Both reduce the digest to an integer with hashToInteger, which subclasses can override.
 * Verification combines its two point multiplications in a single pass through multiplyTwoScalars.
 */
package app.crypto.ec;

import gardetec.impl.ECPointMultiplier;

import ec.gb.keys.Pkcs8EcPrivateKey;
import ec.gb.keys.EcPublicKeyImpl;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

public class EcdsaUtil {
    public static final BigInteger ZERO = BigInteger.valueOf(0);
    public static final BigInteger ONE = BigInteger.valueOf(1);
    public static final BigInteger TWO = BigInteger.valueOf(2);
    public static final BigInteger THREE = BigInteger.valueOf(3);
    public static final BigInteger FOUR = BigInteger.valueOf(4);

    public SecureRandom random = new SecureRandom();

    /**
     * Computes k·P + l·Q in one double-and-add pass over the longer scalar's bits, adding P, Q or
     * the precomputed P+Q for each bit. Example: for k=2 (10) and l=3 (11), bit 1 gives P+Q; bit 0
     * doubles that to 2P+2Q and adds Q, giving 2P+3Q.
     */
    public static ECPoint multiplyTwoScalars(ECPoint p, BigInteger k, ECPoint q, BigInteger l, ECParameterSpec params) {
        int m = Math.max(k.bitLength(), l.bitLength());
        ECPointMultiplier mathEngine = new ECPointMultiplier();
        ECPoint z = mathEngine.add(p, q, params);
        ECPoint r = ECPoint.POINT_INFINITY;

        for (int i = m - 1; i >= 0; --i) {
            r = mathEngine.doublePoint(r, params);
            if (k.testBit(i)) {
                if (l.testBit(i)) r = mathEngine.add(r, z, params);
                else r = mathEngine.add(r, p, params);
            } else if (l.testBit(i)) {
                r = mathEngine.add(r, q, params);
            }
        }
        return r;
    }

    /**
     * A 20-byte SHA-1 digest stays whole against any order over 160 bits, while a 48-byte digest
     * against a 256-bit order is cut to its first 32 bytes.
     */
    public BigInteger hashToInteger(BigInteger curveOrder, byte[] hash) {
        if (curveOrder.bitLength() > hash.length * 8) return new BigInteger(1, hash);
        int newLen = curveOrder.bitLength() / 8;
        byte[] newHash = new byte[newLen];
        System.arraycopy(hash, 0, newHash, 0, newLen);
        return new BigInteger(1, newHash);
    }

    /**
     * @param publicKey ECPublicKey
     * @param hash      consider data which has been digested
     */
    public boolean verify(PublicKey publicKey, byte[] hash, BigInteger r, BigInteger s) throws Exception {
        EcPublicKeyImpl ecPublicKey;
        if (publicKey instanceof EcPublicKeyImpl) {
            ecPublicKey = (EcPublicKeyImpl) publicKey;
        } else {
            ecPublicKey = EcPublicKeyImpl.fromEncoded(publicKey.getEncoded());
        }
        BigInteger curveOrder = ecPublicKey.getParams().getOrder();
        //create big-endian integer from the digest
        BigInteger bi = hashToInteger(curveOrder, hash);

        // An r or s outside [1, n-1] is rejected before any point arithmetic.
        if ((r.compareTo(ONE) >= 0) && (r.compareTo(curveOrder) < 0) // r [1, n-1]
                && (s.compareTo(ONE) >= 0) && (s.compareTo(curveOrder) < 0)) { // s [1, n-1]
            // With w = s⁻¹ mod n, u1·G + u2·W has an x-coordinate congruent to r mod n for a
            // signature made over this digest by the matching private key.
            BigInteger w = s.modInverse(curveOrder);
            BigInteger u1 = bi.multiply(w).mod(curveOrder);
            BigInteger u2 = r.multiply(w).mod(curveOrder);

            ECPoint p = multiplyTwoScalars(ecPublicKey.getParams().getGenerator(),
                    u1, ecPublicKey.getW(), u2, ecPublicKey.getParams());
            return p.getAffineX().mod(curveOrder).equals(r);
        }
        return false;
    }


    public boolean verify(PublicKey publicKey, byte[] data, BigInteger r, BigInteger s, String digestAlgo) throws Exception {
        byte[] hash = digest(data, digestAlgo);
        return verify(publicKey, hash, r, s);
    }

    public byte[] digest(byte[] data, String algo) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(algo);
        digest.update(data);
        return digest.digest();
    }

    public BigInteger[] sign(PrivateKey privateKey, byte[] digest) throws Exception {
        Pkcs8EcPrivateKey signingKey;
        if (privateKey instanceof Pkcs8EcPrivateKey) {
            signingKey = (Pkcs8EcPrivateKey) privateKey;
        } else {
            signingKey = Pkcs8EcPrivateKey.fromEncoded(privateKey.getEncoded());
        }
        BigInteger curveOrder = signingKey.getParams().getOrder();
        BigInteger numer = hashToInteger(curveOrder, digest);

        // Retries with a fresh nonce until both r and s are nonzero.
        while (true) {
            int bitLenOfCurveOrder = curveOrder.bitLength();
            BigInteger tmpK;
            do {
                tmpK = new BigInteger(bitLenOfCurveOrder, random);
            } while (tmpK.equals(ZERO) || tmpK.compareTo(curveOrder) >= 0);

            BigInteger denom = new ECPointMultiplier().scalarMultiply(signingKey.getParams().getGenerator(), tmpK,
                    signingKey.getParams()).getAffineX().mod(curveOrder);

            if (denom.equals(ZERO)) continue;

            BigInteger d = signingKey.getS();
            // s = k⁻¹(e + d·r) mod n, and the returned array is {r, s}.
            BigInteger s = tmpK.modInverse(curveOrder).multiply(numer.add(d.multiply(denom))).mod(curveOrder);

            if (!s.equals(ZERO)) return new BigInteger[]{denom, s};
        }

    }


    /**
     * Hashes the data with the named algorithm first, such as the "SHA-1" that EcCryptoEngine
     * passes; an unknown name throws NoSuchAlgorithmException.
     */
    public BigInteger[] sign(PrivateKey privateKey, byte[] data, String digestAlgo) throws Exception {
        byte[] digest = digest(data, digestAlgo);
        return sign(privateKey, digest);
    }
}
