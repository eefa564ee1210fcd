/*
 * ASN.1 SEQUENCE of two fields. The constructor registers them in a fixed order, and the named
 * constructor then sets the value.
 */
package pkcs.structures;

import app.asn1.Asn1Sequence;
import app.asn1.DataValue;

/**
 * PKCS#7 DigestInfo ::= SEQUENCE { digestAlgorithm DigestAlgorithmIdentifier, digest OCTET STRING }
 * (the mac of PKCS#12 MacData).
 */
public class DigestInfo extends Asn1Sequence {
    public DigestAlgorithmId digestAlgorithm = new DigestAlgorithmId("digestAlgorithm");
    public DataValue digest = new DataValue("digest");

    public DigestInfo() {
        // Registration order is encoding order, so digestAlgorithm must come before digest.
        addComponent(this.digestAlgorithm);
        addComponent(this.digest);
    }

    public DigestInfo(String name) {
        // this() must run first so that both components exist before the value is set.
        this();
        setValueFromString(name);
    }

    public DigestAlgorithmId getDigestAlgorithm() {
        return this.digestAlgorithm;
    }

    public DataValue getDigest() {
        return this.digest;
    }
}
