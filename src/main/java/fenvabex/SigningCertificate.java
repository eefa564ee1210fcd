/*
 * A sequence of a CertIdList named certs followed by a PolicyList named policies. policies is
 * flagged with setValueFromBoolean(true) in the same way as issuerSerial in EssCertId.
 */
package fenvabex;

public class SigningCertificate extends app.asn1.Asn1Sequence {
    public CertIdList certs;
    public PolicyList policies;

    public SigningCertificate() {
        // certs is added before policies, which fixes their order in the sequence.
        certs = new CertIdList("certs");
        addComponent(certs);

        policies = new PolicyList("policies");
        policies.setValueFromBoolean(true);
        addComponent(policies);
    }

    public SigningCertificate(String name) {
        this();

        this.setValueFromString(name);
    }

    public void setCerts(CertIdList value) { certs = value; }
    public void setPolicies(PolicyList value) {policies = value; }

    public CertIdList getCerts() { return certs; }
    public PolicyList getPolicies() { return policies; }
}
