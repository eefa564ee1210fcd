/*
 * Printable string type for request status; the constants are digit strings, and no constant here
 * uses "1".
 */
package scep;

import app.asn1.Asn1PrintableString;

public class PkiStatus extends Asn1PrintableString {
    public static final String SUCCESS = "0";
    public static final String FAILURE = "2";
    public static final String PENDING = "3";

    public PkiStatus() {
        super();
    }

    public PkiStatus(String text) {
        this();
        setValueFromString(text);
    }
}
