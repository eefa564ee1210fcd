package app.asn.pki;

import app.asn1.Asn1Sequence;

/**
 * <pre>
   PolicyQualifierInfo ::= SEQUENCE {
        policyQualifierId  CERT-POLICY-QUALIFIER.&id,
        qualifier          CERT-POLICY-QUALIFIER.&Qualifier }
 * </pre>
 */
public class PolicyQualifierInfo extends Asn1Sequence {
  public CertificateOid policyQualifierId;
  public PolicyInformation2 qualifier;

  /**
   * The identifier is added before the qualifier, matching the SEQUENCE order shown above.
   */
  public PolicyQualifierInfo() {
    addComponent(policyQualifierId = new CertificateOid("policyQualifierId"));
    addComponent(qualifier = new PolicyInformation2("qualifier"));
  }

  public PolicyQualifierInfo(String name) {
    this();

    setValueFromString(name);
  }

  public CertificateOid getPolicyQualifierId() { return policyQualifierId; }
  public PolicyInformation2 getQualifier() { return qualifier; }
}
