/*
 * Holds an SCEP message type as a printable string whose allowed values are the constants below.
 */
package scep;

import app.asn1.Asn1PrintableString;

/**
 * Codes are decimal strings and are not consecutive: 3, then 19 through 22.
 */
public class MessageType extends Asn1PrintableString {
    public static final String CERT_REP = "3";
    public static final String PKCS_REQ = "19";
    public static final String GET_CERT_INITIAL = "20";
    public static final String GET_CERT = "21";
    public static final String GET_CRL = "22";

    public MessageType() {
        super();
    }

    /**
     * The no-arg constructor runs first, then the text is applied, so a constant such as PKCS_REQ
     * can be passed in.
     */
    public MessageType(String text) {
        this();
        setValueFromString(text);
    }
}
