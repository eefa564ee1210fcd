/*
 * Builds a sequence of two components registered in this order: a SimpleStringNode named
 * policyIdentifier, then a TaggedPolicyQualifierNode named policyQualifiers. The named constructor
 * builds both first, then renames the sequence.
 */
package app.asn.pki;

import app.asn1.Asn1Sequence;

public class PolicyInformation extends Asn1Sequence {
    public SimpleStringNode policyIdentifier;
    public TaggedPolicyQualifierNode policyQualifiers;

    public PolicyInformation() {
        policyIdentifier = new SimpleStringNode("policyIdentifier");
        addComponent(policyIdentifier);
        policyQualifiers = new TaggedPolicyQualifierNode("policyQualifiers");
        addComponent(policyQualifiers);
    }
    public PolicyInformation(String xname) {
        this();
        setName(xname);
    }

    public SimpleStringNode getPolicyIdentifier() {
        return policyIdentifier;
    }
    public TaggedPolicyQualifierNode getPolicyQualifiers() {
        return policyQualifiers;
    }

}
