/*
 * Sequence-of holding DistributionPoint elements, with setMinCount(1) setting a minimum of one
 * element.
 */
package app.asn.pki;

import app.asn1.SequenceOf;

public class ExplicitTaggedSequence extends SequenceOf {
    public ExplicitTaggedSequence() {
        setComponentType(DistributionPoint.class);

        setMinCount(1);
    }

    public ExplicitTaggedSequence(String name) {
        this();

        setValueFromString(name);
    }
}
