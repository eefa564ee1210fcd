/*
 * Data value type for a sender nonce, which can also be set from text.
 */
package scep;

import app.asn1.DataValue;

public class SenderNonce extends DataValue {

    public SenderNonce() {
        super();
    }

    public SenderNonce(String text) {
        this();
        setValueFromString(text);
    }
}
