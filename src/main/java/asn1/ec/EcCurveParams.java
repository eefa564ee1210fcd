/*
 * Holds the curve coefficients a and b, each as a fixed-width field element, plus an optional
 * seed, as the three sequence components in that order. The BigInteger constructor sizes a and b
 * from the prime p.
 */
package asn1.ec;

import app.asn1.Asn1Sequence;
import app.asn1.Choice;

import java.math.BigInteger;

public class EcCurveParams extends Asn1Sequence {

    public EcFieldElement a;
    public EcFieldElement b;
    public Choice seed; // Optional

    public EcCurveParams() {
        super();

        this.a = new EcFieldElement();
        this.b = new EcFieldElement();
        this.seed = new Choice();
        this.seed.setValueFromBoolean(true);

        addComponent(this.a);
        addComponent(this.b);
        addComponent(this.seed);
    }

    public EcCurveParams(String hdr) {
        this();
        setValueFromString(hdr);
    }

    public EcCurveParams(BigInteger p, BigInteger a, BigInteger b, byte[] seed) {
        this();

        // Builds a and b at the byte width of p, e.g. 32 bytes each for a 256-bit prime. It then
        // copies them into the components already registered, which keeps the component order.
        EcFieldElement e = new EcFieldElement(p, a);
        this.a.copyFrom(e);

        e = new EcFieldElement(p, b);
        this.b.copyFrom(e);

        this.seed.setValue((Object) seed);
    }

    public EcFieldElement getA() {
        return a;
    }

    public Choice getSeed() {
        return seed;
    }

    public EcFieldElement getB() {
        return b;
    }

}
