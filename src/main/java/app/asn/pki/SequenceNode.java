/*
 * GeneralNames subclass that only adds a constructor applying setValueFromString(name).
 */
package app.asn.pki;

public class SequenceNode extends GeneralNames {
    public SequenceNode() {
        super();
    }

    public SequenceNode(String name) {
        this();

        setValueFromString(name);
    }
}
