/*
 * Sequence-of holding PolicyQualifierInfo elements, with setMinCount(1) setting a minimum of one
 * element.
 */
package app.asn.pki;

import app.asn1.SequenceOf;

public class TaggedPolicyQualifierNode extends SequenceOf {
    public TaggedPolicyQualifierNode() {
        setComponentType(PolicyQualifierInfo.class);

        setMinCount(1);
    }

    public TaggedPolicyQualifierNode(String name) {
        this();

        setValueFromString(name);
    }
}
