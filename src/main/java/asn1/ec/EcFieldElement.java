/*
 * Holds one field element as a big-endian byte string padded or trimmed to the byte width of the
 * prime p, e.g. 32 bytes for a 256-bit p.
 */
package asn1.ec;

import app.asn1.DataValue;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;

public class EcFieldElement extends DataValue {

    public EcFieldElement() {
        super();
    }

    public EcFieldElement(BigInteger p, BigInteger b) {
        this();

        int siz = EcCodec.fieldByteLength(new ECFieldFp(p));
        byte[] bb = EcCodec.toFixedBytes(b, siz);
        setValue((Object) bb);
    }

}
