package ecparams;

import java.math.BigInteger;

/**
 * Small BigInteger constants shared by the curve arithmetic and the SM2/EC engines.
 */
public interface SmConstants {
    BigInteger ZERO = BigInteger.valueOf(0);
    BigInteger ONE = BigInteger.valueOf(1);
    BigInteger TWO = BigInteger.valueOf(2);
    BigInteger THREE = BigInteger.valueOf(3);
}
