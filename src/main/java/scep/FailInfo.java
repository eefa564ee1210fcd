/*
 * Printable string type for failure reasons; the reason codes are the digit strings "0" through
 * "4", the same string form this type carries as its value.
 */
package scep;

import app.asn1.Asn1PrintableString;

public class FailInfo extends Asn1PrintableString {
    public static final String BAD_ALG              = "0";
    public static final String BAD_MESSAGE_CHECK    = "1";
    public static final String BAD_REQUEST          = "2";
    public static final String BAD_TIME             = "3";
    public static final String BAD_CERT_ID          = "4";


    public FailInfo() {
        super();
    }

    public FailInfo(String text) {
        this();
        setValueFromString(text);
    }
}
