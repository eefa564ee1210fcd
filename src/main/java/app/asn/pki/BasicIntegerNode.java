/*
 * Plain Asn1Integer subclass whose constructor only delegates to the superclass.
 */
package app.asn.pki;

import app.asn1.Asn1Integer;

public class BasicIntegerNode extends Asn1Integer {
    public BasicIntegerNode() {
        super();
    }
}
