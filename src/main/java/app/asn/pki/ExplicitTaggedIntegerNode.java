/*
 * Sequence-of whose elements are Attribute instances, with setMinCount(1) setting a minimum of one
 * element.
 */
package app.asn.pki;

import app.asn1.SequenceOf;

public class ExplicitTaggedIntegerNode extends SequenceOf {
    public ExplicitTaggedIntegerNode() {
        setComponentType(Attribute.class);

        setMinCount(1);
    }

    public ExplicitTaggedIntegerNode(String name) {
        this();

        setValueFromString(name);
    }
}
