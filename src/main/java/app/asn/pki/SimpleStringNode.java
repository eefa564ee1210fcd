/*
 * ObjectIdentifier subclass whose named constructor builds the default element, then applies
 * setValueFromString(name).
 */
package app.asn.pki;

import app.asn1.ObjectIdentifier;

public class SimpleStringNode extends ObjectIdentifier {
    public SimpleStringNode() {
        super();
    }

    public SimpleStringNode(String name) {
        this();

        setValueFromString(name);
    }
}
