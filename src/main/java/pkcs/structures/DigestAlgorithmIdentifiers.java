package pkcs.structures;

import app.asn.pki.AlgorithmIdentifier;
import app.asn1.Asn1Element;
import app.asn1.SetOf;

/**
 * PKCS#7 DigestAlgorithmIdentifiers: SET OF DigestAlgorithmIdentifier. Copying a single algorithm
 * identifier in makes it the only member.
 */
public class DigestAlgorithmIdentifiers extends SetOf {
    public DigestAlgorithmIdentifiers() {
        setComponentClass(DigestAlgorithmId.class);
    }

    public DigestAlgorithmIdentifiers(String name) {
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
