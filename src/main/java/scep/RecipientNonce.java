/*
 * Data value type for a recipient nonce, which can also be set from text.
 */
package scep;

import app.asn1.DataValue;

public class RecipientNonce extends DataValue {

    public RecipientNonce() {
        super();
    }

    public RecipientNonce(String text) {
        this ();
        setValueFromString(text);
    }
}
