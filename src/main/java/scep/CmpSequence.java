package scep;

import app.asn1.DataValue;

/**
 * A DataValue with no extra fields; text input goes through setValueFromString.
 */
public class CmpSequence extends DataValue {

    public CmpSequence() {
        super();
    }

    public CmpSequence(String text) {
        this();
        setValueFromString(text);
    }
}
