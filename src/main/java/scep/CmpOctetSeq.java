package scep;

import app.asn1.DataValue;

/**
 * A plain DataValue type; the text constructor fills it through setValueFromString.
 */
public class CmpOctetSeq extends DataValue {

    public CmpOctetSeq() {
        super();
    }

    public CmpOctetSeq(String text) {
        this ();
        setValueFromString(text);
    }
}
