/*
 * BMP string type shaped like CapabilitySet: an empty constructor, plus one that runs it and then
 * parses text.
 */
package pkcs9.attr;

import app.asn1.Asn1BmpString;

public class ExtensionSetAttr extends Asn1BmpString {

    public ExtensionSetAttr() {
        super();
    }

    public ExtensionSetAttr(String text) {
        this();
        setValueFromString(text);
    }
}
