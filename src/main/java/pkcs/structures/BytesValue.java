/*
 * DataValue subclass that SignerInfo uses for the encrypted digest.
 */
package pkcs.structures;

import app.asn1.DataValue;

public class BytesValue extends DataValue {
    public BytesValue() {
    }

    public BytesValue(String name) {
        this();
        setValueFromString(name);
    }
}
