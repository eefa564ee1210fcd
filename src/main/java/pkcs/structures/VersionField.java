/*
 * Integer used for the version numbers of signed, enveloped, signer and recipient structures.
 */
package pkcs.structures;

import app.asn1.Asn1Integer;

public class VersionField extends Asn1Integer {
    public VersionField() {
    }

    public VersionField(String name) {
        this();
        setValueFromString(name);
    }
}
