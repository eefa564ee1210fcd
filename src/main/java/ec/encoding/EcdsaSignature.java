/*
 * Encodes an ECDSA signature as a sequence of the two integers r and s. The constructors take the
 * values either as numbers or as unsigned byte strings, and they apply the header string first.
 */
package ec.encoding;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

import java.math.BigInteger;

public class EcdsaSignature extends Asn1Sequence {

    public Asn1Integer r;
    public Asn1Integer s;

    static {
        // Prints one line to standard output when the class is first loaded.
        System.out.println("20121031 fixed: ECDSASignature adjust to use AsnInteger.(03)");
    }

    public EcdsaSignature() {
        super();

        this.r = new Asn1Integer();
        this.s = new Asn1Integer();

        addComponent(this.r);
        addComponent(this.s);
    }

    public EcdsaSignature(String hdr) {
        this();
        setValueFromString(hdr);
    }

    public EcdsaSignature(String rule, BigInteger r, BigInteger s) {
        this();
        // The rule string is applied before r and s are set.
        setValueFromString(rule);
        this.r.setValue(r);
        this.s.setValue(s);
    }

    public EcdsaSignature(String rule, byte[] r, byte[] s) {
        this();
        setValueFromString(rule);
        // Signum 1 keeps r and s positive, so a single byte 0xFF becomes 255 rather than -1.
        this.r.setValue(new BigInteger(1, r));
        this.s.setValue(new BigInteger(1, s));
    }

    public Asn1Integer getR() {
        return r;
    }

    public Asn1Integer getS() {
        return s;
    }

}
