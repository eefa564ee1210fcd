/*
 * Printable string type for a transaction identifier, which can also be set from text.
 */
package scep;

import app.asn1.Asn1PrintableString;

public class TransactionId extends Asn1PrintableString {

    public TransactionId() {
        super();
    }

    public TransactionId(String text) {
        this();
        setValueFromString(text);
    }
}
