/*
 * A sequence-of whose elements are PolicyInformation and which requires at least one element.
 */
package fenvabex;

import app.asn.pki.PolicyInformation;

public class PolicyList extends app.asn1.SequenceOf  {
    public PolicyList() {
        this.setComponentType(PolicyInformation.class);
        this.setMinCount(1);
    }

    public PolicyList(String name) {
        this();

        this.setValueFromString(name);
    }
}
