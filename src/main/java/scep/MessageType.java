package scep;

import app.asn1.Asn1PrintableString;

/**
 * Codes are decimal strings and are not consecutive: 3, then 19 through 22.
 */
public class MessageType extends Asn1PrintableString {
    public static final String VALUE_3  = "3";
    public static final String VALUE_19 = "19";
    public static final String VALUE_20 = "20";
    public static final String VALUE_21 = "21";
    public static final String VALUE_22 = "22";

    public MessageType() {
        super();
    }

    public MessageType(String text) {
        this();
        setValueFromString(text);
    }
}
