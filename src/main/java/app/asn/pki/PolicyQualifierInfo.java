/*
 * Pairs a policy qualifier identifier with its qualifier, added in that order to match the schema.
 * The fields and getters return the same instances that were added.
 */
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
  public Qualifier qualifier;

  public PolicyQualifierInfo() {
    addComponent(policyQualifierId = new CertificateOid("policyQualifierId"));
    addComponent(qualifier = new Qualifier("qualifier"));
  }

  /**
   * Runs the default construction first, then applies setValueFromString(name).
   */
  public PolicyQualifierInfo(String name) {
    this();

    setValueFromString(name);
  }

  public CertificateOid getPolicyQualifierId() { return policyQualifierId; }
  public Qualifier getQualifier() { return qualifier; }
}
