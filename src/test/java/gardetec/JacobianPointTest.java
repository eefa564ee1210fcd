/*
 * Checks JacobianPoint addition on a toy curve over F97, including the equal-point and
 * opposite-point cases, and SM2 scalar multiplication by the table-based path against the path the
 * delegateToAffine flag selects.
 */
package gardetec;

import static org.junit.Assert.assertEquals;

import gardetec.impl.ECPointMultiplier;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

import org.junit.Test;

public class JacobianPointTest {
    /** y^2 = x^3 + 2x + 3 over F97; (3, 6) lies on it. */
    static final BigInteger P = BigInteger.valueOf(97);
    static final ECParameterSpec TOY = new ECParameterSpec(new EllipticCurve(new ECFieldFp(P), BigInteger.valueOf(2),
            BigInteger.valueOf(3)), new ECPoint(BigInteger.valueOf(3), BigInteger.valueOf(6)), BigInteger.valueOf(5), 1);

    @Test
    public void addingAPointToItselfDoublesItAndToItsNegativeGivesInfinity() {
        ECPoint g = TOY.getGenerator();
        // the same point in other projective coordinates: (3z, 6z, z)
        JacobianPoint scaled = new JacobianPoint(BigInteger.valueOf(9), BigInteger.valueOf(18), BigInteger.valueOf(3));
        // The two operands are the same point with different z, so add must recognise them as
        // equal and double; the result is compared with the affine doubling.
        assertEquals(new ECPointMultiplier().doublePoint(g, TOY), new JacobianPoint(g).add(scaled, TOY).toAffine(P));
        // The negative keeps x and takes p - y: for (3, 6) that is (3, 91), and the sum must be
        // the point at infinity.
        JacobianPoint negative = new JacobianPoint(new ECPoint(g.getAffineX(), P.subtract(g.getAffineY())));
        assertEquals(ECPoint.POINT_INFINITY, new JacobianPoint(g).add(negative, TOY).toAffine(P));
    }

    @Test
    public void sm2MultiplicationUsesTheTableAndAgreesWithDoubleAndAdd() {
        ECPoint g = PrecomputedPoints.doublings[0];
        BigInteger p = new BigInteger(crypto.sm2.Sm2Curve.CURVE_HEX_PARAMS[0], 16);
        // The four hex strings are used as p, a, b and the order, following where they are passed.
        ECParameterSpec sm2 = new ECParameterSpec(new EllipticCurve(new ECFieldFp(p), new BigInteger(crypto.sm2.Sm2Curve.CURVE_HEX_PARAMS[1], 16),
                new BigInteger(crypto.sm2.Sm2Curve.CURVE_HEX_PARAMS[2], 16)), g, new BigInteger(crypto.sm2.Sm2Curve.CURVE_HEX_PARAMS[3], 16), 1);
        BigInteger k = new BigInteger("123456789abcdef0123456789abcdef", 16);
        ECPointMultiplier math = new ECPointMultiplier();
        ECPoint viaTable = math.scalarMultiply(g, k, sm2);
        // The flag is static, so it is reset in finally; left set, it would change the
        // multiplication path for later tests.
        ECPointMultiplier.delegateToAffine = true;
        try {
            assertEquals(math.scalarMultiply(g, k, sm2), viaTable);
        } finally {
            ECPointMultiplier.delegateToAffine = false;
        }
    }
}
