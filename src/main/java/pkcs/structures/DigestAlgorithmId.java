/*
 * AlgorithmIdentifier subclass for a digest algorithm, as used in SignerInfo.
 */
package pkcs.structures;

import app.asn.pki.AlgorithmIdentifier;

public class DigestAlgorithmId extends AlgorithmIdentifier {
    public DigestAlgorithmId() {
    }

    public DigestAlgorithmId(String name) {
        this();
        setValueFromString(name);
    }
}
