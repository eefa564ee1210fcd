package scep;

import app.asn1.Asn1PrintableString;

/**
 * Status is held as a printable string of digits, so compare it with the constants as strings,
 * such as "0", not the number 0.
 */
public class FailInfo extends Asn1PrintableString {
    public static final String GRANTED              = "0";
    public static final String GRANTED_WITH_MODS    = "1";
    public static final String REJECTION            = "2";
    public static final String WAITING              = "3";
    public static final String REVOCATION_WARNING   = "4";


    public FailInfo() {
        super();
    }

    public FailInfo(String text) {
        this();
        setValueFromString(text);
    }
}
