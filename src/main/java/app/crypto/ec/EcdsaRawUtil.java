/*
 * EcdsaUtil variant that converts the entire hash to an integer without truncation.
 */
package app.crypto.ec;

import java.math.BigInteger;

public class EcdsaRawUtil extends EcdsaUtil {

    @Override
    public BigInteger hashToInteger(BigInteger curveOrder, byte[] hash) {
        return new BigInteger(1, hash);
    }
}
