/*
 * Sequence-of that holds SMIMECapability elements and requires a minimum size of one element.
 */
package pkcs9.attr;

import app.asn1.SequenceOf;

public class TaggedValue extends SequenceOf {

    public TaggedValue() {
        super();

        setElementType(SMIMECapability.class);
        setMinSize(1);
    }

    public TaggedValue(String text) {
        this();
        setValueFromString(text);
    }
}
