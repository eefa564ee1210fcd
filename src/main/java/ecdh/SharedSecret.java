/*
 * Computes an elliptic-curve Diffie-Hellman shared value. The peer's public point is checked
 * against the curve of the stored private key, multiplied by the private scalar, and the
 * x-coordinate of the result is returned. setPrivateKeySpec must be called before computeSecret,
 * which takes all its curve parameters from that stored spec.
 */
package ecdh;

import gardetec.impl.ECPointMultiplier;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.EllipticCurve;

public class SharedSecret {

    /**
     * Holds the local scalar and curve; it is null until setPrivateKeySpec runs, and until then
     * computeSecret fails with a NullPointerException.
     */
    public ECPrivateKeySpec privateKeySpec;

    public BigInteger computeSecret(ECPublicKeySpec publicKeySpec) {
        checkOnCurve(publicKeySpec.getW(), privateKeySpec.getParams());
        ECPointMultiplier math = new ECPointMultiplier();
        ECPoint q = math.scalarMultiply(publicKeySpec.getW(), privateKeySpec.getS(), privateKeySpec.getParams());
        // The result is the bare x-coordinate as a BigInteger, with no fixed byte length.
        BigInteger key = q.getAffineX();
        return key;
    }

    public void setPrivateKeySpec(ECPrivateKeySpec privateKeySpec) {
        this.privateKeySpec = privateKeySpec;
    }

    private static void checkOnCurve(ECPoint w, ECParameterSpec params) {
        // Null and the point at infinity are refused before any arithmetic.
        if (w == null || ECPoint.POINT_INFINITY.equals(w)) {
            throw new IllegalArgumentException("public key point is not on the curve");
        }
        EllipticCurve curve = params.getCurve();
        // Only prime-field curves get the range and equation checks; for other fields only the
        // null and infinity test applies.
        if (curve.getField() instanceof ECFieldFp) {
            BigInteger p = ((ECFieldFp) curve.getField()).getP();
            BigInteger x = w.getAffineX();
            BigInteger y = w.getAffineY();
            // Both coordinates must lie in [0, p).
            if (x.signum() < 0 || x.compareTo(p) >= 0 || y.signum() < 0 || y.compareTo(p) >= 0) {
                throw new IllegalArgumentException("public key point is not on the curve");
            }
            BigInteger lhs = y.multiply(y).mod(p);
            // Evaluates ((x² + a)·x + b) mod p, which equals x³ + a·x + b, and compares it with y²
            // mod p.
            BigInteger rhs = x.multiply(x).add(curve.getA()).multiply(x).add(curve.getB()).mod(p);
            if (!lhs.equals(rhs)) {
                throw new IllegalArgumentException("public key point is not on the curve");
            }
        }
    }

}
