package gardetec;

import ecparams.SmConstants;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

/**
 * An elliptic curve equation is defined over a Finite field
 * An elliptic curve equation is:  y² = x³ + ax + b mod p
 * We know the Finite field G Fp 's definition:
 *   (# means mod)
 *   A set of integers(Fp = { 0, 1, ..., p-1 }) containing p elements, where p is prime number and with two operations:
 *   (a + b) # p = (a # p + b # p) # p;
 *   (a * b) # p = (a # p * b # p) # p.
 * We design this class based on above equation and field remark.
 */
public class AffinePointOps implements SmConstants {

    /**
     * This is the reverse operation of y.multiply(x).mod(p)
     * Calculates y/x mod p in an efficient manner (x != 0, p > 0)
     * So we convert it to y * x^(-1) mod p
     */
    public final BigInteger modDivide(BigInteger y, BigInteger x, BigInteger p) {
        return x.modInverse(p).multiply(y).mod(p);
    }

    public ECPoint negate(ECPoint P) {
        return new ECPoint(P.getAffineX(), P.getAffineY().negate());
    }

    /**
     * Computes kP in projective coordinates and converts the result back to affine coordinates.
     */
    public ECPoint scalarMultiply(ECPoint P, BigInteger k, ECParameterSpec paramSpec) {
        /**
         * 1 <= k < N
         */
        if (k.compareTo(ONE) == -1 || k.compareTo(paramSpec.getOrder()) > -1) {
            throw new RuntimeException("k must 1 ≤ k < N");
        }
        if (!isOnCurve(P, paramSpec)) {
            throw new RuntimeException("P must be a point on the curve");
        }
        BigInteger p = ((ECFieldFp)paramSpec.getCurve().getField()).getP();
        JacobianPoint Q;
        Q = new JacobianPoint(P);
        Q = Q.multiply(k, paramSpec);
        return Q.toAffine(p);
    }

    /**
     * Checks y² = x³ + ax + b mod p for a finite point P.
     */
    private static boolean isOnCurve(ECPoint P, ECParameterSpec paramSpec) {
        if (P == null || P.equals(ECPoint.POINT_INFINITY)) {
            return false;
        }
        BigInteger p = ((ECFieldFp)paramSpec.getCurve().getField()).getP();
        BigInteger x = P.getAffineX().mod(p);
        BigInteger y = P.getAffineY().mod(p);
        BigInteger lhs = y.multiply(y).mod(p);
        BigInteger rhs = x.multiply(x).multiply(x)
                .add(paramSpec.getCurve().getA().multiply(x))
                .add(paramSpec.getCurve().getB()).mod(p);
        return lhs.equals(rhs);
    }

    public ECPoint doublePoint(ECPoint P, ECParameterSpec paramSpec) {
        if ( P.equals(ECPoint.POINT_INFINITY)) {
            return P;
        }

        if (P.getAffineY().signum() == 0) {
            return ECPoint.POINT_INFINITY;
        }

        BigInteger p = ((ECFieldFp)paramSpec.getCurve().getField()).getP();
        BigInteger x1 = P.getAffineX();
        BigInteger y1 = P.getAffineY();
        BigInteger alpha = x1.multiply(x1).mod(p);
        BigInteger beta = THREE.multiply(alpha).add(paramSpec.getCurve().getA());
        BigInteger gamma = TWO.multiply(y1);
        BigInteger lambda = modDivide(beta, gamma, p); //beta / gama
        BigInteger x2 = lambda.multiply(lambda).mod(p).subtract(TWO.multiply(x1)).mod(p);
        BigInteger y2 = ((x1.subtract(x2)).multiply(lambda)).mod(p).subtract(y1).mod(p);

        return new ECPoint(x2, y2);
    }

    public ECPoint addDistinct(ECPoint P1, ECPoint P2, BigInteger p) {
        ECPoint negP2 = negate(P2);
        if (P1.equals(P2) || P1.equals(negP2)) {
            throw new RuntimeException("ECPoint realAdd only support P≠±Q, now P = ±Q");
        }

        BigInteger x1 = P1.getAffineX();
        BigInteger y1 = P1.getAffineY();
        BigInteger x2 = P2.getAffineX();
        BigInteger y2 = P2.getAffineY();
        BigInteger lambda = modDivide((y2.subtract(y1)), (x2.subtract(x1)), p); //(y2 - y1)/(x2 - x1)
        BigInteger tempAlpha = lambda.multiply(lambda).mod(p).subtract(x1).subtract(x2).mod(p);
        BigInteger x3 = tempAlpha; //λ²-x1-x2
        BigInteger y3 = (x1.subtract(x3)).mod(p).multiply(lambda).mod(p).subtract(y1).mod(p); //λ(x1-x3)-y1

        return new ECPoint(x3, y3);
    }

    public ECPoint add(ECPoint P1, ECPoint P2, ECParameterSpec paramSpec) {
        if (P1.equals(ECPoint.POINT_INFINITY)) {
            return P2;
        }
        if (P2.equals(ECPoint.POINT_INFINITY)) {
            return P1;
        }

        BigInteger x1 = P1.getAffineX();
        BigInteger y1 = P1.getAffineY();
        BigInteger x2 = P2.getAffineX();
        BigInteger y2 = P2.getAffineY();
        if (x1.equals(x2)) {
            if (y1.equals(y2)) { //P = Q, P + Q = 2P
                return doublePoint(P1, paramSpec);
            } else { // P = -Q, P + Q = ∞
                return ECPoint.POINT_INFINITY;
            }
        }

        BigInteger p = ((ECFieldFp)paramSpec.getCurve().getField()).getP();
        return addDistinct(P1, P2, p);
    }

}
