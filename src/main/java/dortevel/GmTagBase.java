/*
 * An Asn1Integer subclass whose named constructor passes the name to setValueFromString.
 */
package dortevel;

import app.asn1.Asn1Integer;

public class GmTagBase extends Asn1Integer {
    public GmTagBase() {
    }

    public GmTagBase(String name) {
        this();

        setValueFromString(name);
    }
}
