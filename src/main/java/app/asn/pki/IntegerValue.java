/*
 * Plain ASN.1 integer; the name constructor calls super() and then sets the value from the string.
 */
package app.asn.pki;

import app.asn1.Asn1Integer;

public class IntegerValue extends Asn1Integer {
    public IntegerValue() {
        super();
    }
    
    public IntegerValue(String name) {
        super();
        this.setValueFromString(name);
    }
}
