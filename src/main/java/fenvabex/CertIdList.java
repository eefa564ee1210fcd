/*
 * A sequence-of whose elements are EssCertId and which requires at least one element.
 */
package fenvabex;

public class CertIdList extends app.asn1.SequenceOf  {
    public CertIdList() {
        this.setComponentType(EssCertId.class);
        this.setMinCount(1);
    }

    public CertIdList(String name) {
        this();

        this.setValueFromString(name);
    }
}
