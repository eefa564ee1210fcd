package scep;

import app.asn1.Asn1PrintableString;

/**
 * Holds a printable string, not a SET OF; text input goes through setValueFromString.
 */
public class CmpSetOf extends Asn1PrintableString {

    public CmpSetOf() {
        super();
    }

    public CmpSetOf(String text) {
        this();
        setValueFromString(text);
    }
}
