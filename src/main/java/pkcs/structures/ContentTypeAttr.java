/*
 * Object identifier used for ContentInfo types and the PKCS #9 content-type attribute.
 */
package pkcs.structures;

import app.asn1.ObjectIdentifier;

public class ContentTypeAttr extends ObjectIdentifier {
    public ContentTypeAttr() {
    }

    public ContentTypeAttr(String name) {
        this();
        setValueFromString(name);
    }
}
