/*
 * Subclass of AlgorithmIdentifier whose named constructor builds the default element, then applies
 * setValueFromString(name).
 */
package app.asn.pki;

public class AlgorithmIdentifierNode extends AlgorithmIdentifier {
    public AlgorithmIdentifierNode() {
        super();
    }

    public AlgorithmIdentifierNode(String name) {
        this();

        setValueFromString(name);
    }
}
