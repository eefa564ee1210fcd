/*
 * Asn1Utf8String subclass whose named constructor builds the default string element, then applies
 * setValueFromString(name).
 */
package app.asn.pki;

import app.asn1.Asn1Utf8String;

public class GeneralNameNode extends Asn1Utf8String {
    public GeneralNameNode() {
        super();
    }

    public GeneralNameNode(String name) {
        this();

        setValueFromString(name);
    }
}
