package pkcs.structures;

import app.asn.pki.AlgorithmIdentifier;
import app.asn1.Asn1Element;
import app.asn1.SetOf;

/**
 * PKCS#7 DigestAlgorithmIdentifiers: SET OF DigestAlgorithmIdentifier. Copying a single algorithm
 * identifier in makes it the only member.
 */
public class Asn1StringType extends SetOf {
    public Asn1StringType() {
        setComponentClass(DigestAlgorithmId.class);
    }

    public Asn1StringType(String name) {
        this();
        setValueFromString(name);
    }

    @Override
    public void copyFrom(Asn1Element source) {
        if (source instanceof AlgorithmIdentifier) {
            clearComponents();
            DigestAlgorithmId algorithm = new DigestAlgorithmId();
            algorithm.copyFrom(source);
            add(algorithm);
        } else {
            super.copyFrom(source);
        }
    }
}
