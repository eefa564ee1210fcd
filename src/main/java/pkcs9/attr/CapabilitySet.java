/*
 * BMP string type whose text constructor runs the no-argument setup before setting the value from
 * the string.
 */
package pkcs9.attr;

import app.asn1.Asn1BmpString;

public class CapabilitySet extends Asn1BmpString {

    public CapabilitySet() {
        super();
    }

    public CapabilitySet(String text) {
        this();
        setValueFromString(text);
    }
}
