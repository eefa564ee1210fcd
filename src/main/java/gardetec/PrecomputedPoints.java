/*
 * When the class loads, builds the SM2 curve from Sm2Curve's hex parameters and fills the table by
 * doubling each entry in turn, starting from the generator.
 */
package gardetec;

import crypto.sm2.Sm2Curve;

import gardetec.impl.ECPointMultiplier;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

/**
 * The doublings 2^i * G of the SM2 base point, i = 0..256, which JacobianPoint.multiply reads instead
 * of doubling when it multiplies G.
 */
public class PrecomputedPoints {
    /**
     * 257 entries, indices 0 to 256, where entry i is 2^i·G; for example doublings[3] is 8G.
     */
    public static final ECPoint[] doublings = new ECPoint[257];

    static {
        // The code reads this array as [0] prime p, [1] a, [2] b, [3] order n, and [4] and [5] as
        // the generator's x and y.
        String[] hex = Sm2Curve.CURVE_HEX_PARAMS;
        EllipticCurve curve = new EllipticCurve(new ECFieldFp(new BigInteger(hex[0], 16)),
                new BigInteger(hex[1], 16), new BigInteger(hex[2], 16));
        // The cofactor is passed as 1.
        ECParameterSpec spec = new ECParameterSpec(curve,
                new ECPoint(new BigInteger(hex[4], 16), new BigInteger(hex[5], 16)), new BigInteger(hex[3], 16), 1);
        ECPointMultiplier math = new ECPointMultiplier();
        doublings[0] = spec.getGenerator();
        // Each entry doubles the one before it, so the loop must run in ascending order.
        for (int i = 1; i < doublings.length; i++) {
            doublings[i] = math.doublePoint(doublings[i - 1], spec);
        }
    }
}
