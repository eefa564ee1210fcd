package gardetec;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

/**
 * Projective point (x, y, z) standing for the affine point (x/z, y/z) mod p.
 * z = 0 stands for the point at infinity.
 */
public class JacobianPoint {
    public BigInteger x, y, z;

    public JacobianPoint() {
        x = null;
        y = null;
        z = null;
        x = BigInteger.ZERO;
        y = BigInteger.ONE;
        z = BigInteger.ZERO;
    }

    public JacobianPoint(BigInteger x, BigInteger y, BigInteger z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * (X, Y) -> (X, Y, 1)
     */
    public JacobianPoint(ECPoint P) {
        x = null;
        y = null;
        z = null;
        x = P.getAffineX();
        y = P.getAffineY();
        z = BigInteger.ONE;
    }

    /**
     * add two projective points P, Q
     *
     * U1 = X1 * Z2, U2 = X2 * Z1
     * S1 = Y1 * Z2, S2 = Y2 * Z1
     *
     * H = U1 - U2, R = S1 - S2
     * V = Z1 * Z2 * R^2 - (U1 + U2) * H^2
     * X3 = H * V
     * Y3 = R * (U1 * H^2 - V) - S1 * H^3
     * Z3 = H^3 * Z1 * Z2
     */
    public JacobianPoint add(JacobianPoint Q, ECParameterSpec paramSpec) {
        BigInteger p = ((ECFieldFp)paramSpec.getCurve().getField()).getP();
        BigInteger a = paramSpec.getCurve().getA();

        JacobianPoint P = this;
        BigInteger x1 = P.x;
        BigInteger y1 = P.y;
        BigInteger z1 = P.z;
        BigInteger x2 = Q.x;
        BigInteger y2 = Q.y;
        BigInteger z2 = Q.z;

        //P = ∞
        if (z1.equals(BigInteger.ZERO)) {
            return Q;
        }

        //Q = ∞
        if (z2.equals(BigInteger.ZERO)) {
            return P;
        }

        //P and Q share the same affine x
        if (x1.multiply(z2).mod(p).equals(x2.multiply(z1).mod(p))) {
            if (y1.multiply(z2).mod(p).equals(y2.multiply(z1).mod(p))) {
                return doublePoint(paramSpec);
            } else {
                return new JacobianPoint();
            }
        }

        BigInteger u1 = x1.multiply(z2).mod(p);
        BigInteger u2 = x2.multiply(z1).mod(p);
        BigInteger h = u1.subtract(u2); //h = u1 - u2
        BigInteger s1 = y1.multiply(z2).mod(p);
        BigInteger s2 = y2.multiply(z1).mod(p);
        BigInteger r = s1.subtract(s2); //r = S1 - S2
        BigInteger t = u1.add(u2);
        BigInteger u = z1.multiply(z2).mod(p);
        BigInteger w = h.multiply(h).mod(p);
        BigInteger m = h.multiply(w).mod(p);

        BigInteger v = u.multiply(r).mod(p).multiply(r).mod(p).subtract(t.multiply(w).mod(p)); //v = (z1*z2*r^2) - (u1+u2) * h^2
        BigInteger x3 = h.multiply(v).mod(p);
        BigInteger y3 = w.multiply(u1).mod(p).subtract(v).multiply(r).mod(p).subtract(s1.multiply(m).mod(p)).mod(p); //y3 = (h^2 * u1 - v) * r - s1 * h^3
        BigInteger z3 = m.multiply(u).mod(p);

        return new JacobianPoint(x3, y3, z3);
    }

    /**
     * k * P by the right-to-left binary method:
     * for every set bit i of k, 2^i * P is added to the result.
     */
    public JacobianPoint multiply(BigInteger k, ECParameterSpec paramSpec) {
        JacobianPoint Q = new JacobianPoint();
        JacobianPoint P = this;

        //when this point is the table's base point, the precomputed doublings are used
        BigInteger p = ((ECFieldFp)paramSpec.getCurve().getField()).getP();
        ECPoint p1 = P.toAffine(p);
        ECPoint g = PrecomputedPoints.doublings[0];
        boolean isG = p1.equals(g);

        for (int i = 0; i < k.bitLength(); i++) {
            JacobianPoint R = Q.add(P, paramSpec); //R = Q + P
            if (k.testBit(i)) {
                Q = R; //Q = Q + P
            }

            if (isG) { //if precomputed table and the given point is same as the precomputed point
                P = new JacobianPoint(PrecomputedPoints.doublings[i+1]);
            } else {
                P = P.doublePoint(paramSpec); //P = 2 * P
            }
        }
        return Q;
    }

    /**
     * Doubles P(x, y, z):
     *
     * M = 3 * X1^2 + a * Z1^2
     * W = 2 * Y1 * Z1
     * V = Y1^2 * X1 * Z1
     * T = M^2 - 8 * V
     * X3 = W * T
     * Y3 = M * (4 * V - T) - 2 * W^2 * Y1^2
     * Z3 = W^3
     *
     * (if Z = 0 then return P)
     */
    public JacobianPoint doublePoint(ECParameterSpec paramSpec) {
        BigInteger x1 = this.x;
        BigInteger y1 = this.y;
        BigInteger z1 = this.z;

        //P = ∞
        if (z1.equals(BigInteger.ZERO)) {
            return this;
        }

        BigInteger p = ((ECFieldFp)paramSpec.getCurve().getField()).getP();
        BigInteger a = paramSpec.getCurve().getA();
        BigInteger m = BigInteger.valueOf(3L).multiply(x1).multiply(x1).mod(p).add(a.multiply(z1).mod(p).multiply(z1).mod(p));
        BigInteger z3 = BigInteger.valueOf(2L).multiply(y1).multiply(z1).mod(p);
        BigInteger u = y1.multiply(y1).mod(p);
        BigInteger v = u.multiply(x1).mod(p).multiply(z1).mod(p);
        BigInteger q = z3.multiply(z3).mod(p);
        BigInteger t = m.multiply(m).mod(p).subtract(BigInteger.valueOf(8L).multiply(v));

        BigInteger x3 = z3.multiply(t).mod(p);
        BigInteger y3 = m.multiply(BigInteger.valueOf(4L).multiply(v).subtract(t)).mod(p).subtract(BigInteger.valueOf(2L).multiply(q).multiply(u).mod(p)).mod(p);
        BigInteger z3_ = z3.multiply(q).mod(p);

        return new JacobianPoint(x3, y3, z3_);
    }

    public ECPoint toAffine(BigInteger P) {
        BigInteger X = this.x;
        BigInteger Y = this.y;
        BigInteger Z = this.z;

        if (Z.equals(BigInteger.ZERO)) {
            return ECPoint.POINT_INFINITY;
        }

        BigInteger z_inv = Z.modInverse(P);
        BigInteger x = X.multiply(z_inv).mod(P); //x' = x/z
        BigInteger y = Y.multiply(z_inv).mod(P); //y' = y/z

        return new ECPoint(x, y);
    }
}
