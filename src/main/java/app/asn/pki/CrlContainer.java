/*
 * Models a CRL as the three-part sequence in the schema below: the to-be-signed list, the
 * signature algorithm and the signature value, added in schema order. Each field is assigned
 * inside its addComponent call, so the field and the stored component are the same instance.
 */
package app.asn.pki;

import app.asn1.Asn1Sequence;
import app.asn1.Choice;

/**
 * <pre>
   CertificateList  ::=  SEQUENCE  {
        tbsCertList          TBSCertList,
        signatureAlgorithm   AlgorithmIdentifier,
        signatureValue       BIT STRING  }
 * </pre>
 *
 */
public class CrlContainer extends Asn1Sequence {
  public TbsCertList tbsCertList;
  public AlgorithmIdentifierNode signatureAlgorithm;
  public Choice signatureValue;

  public CrlContainer() {
    addComponent(tbsCertList = new TbsCertList("tbsCertList"));
    addComponent(signatureAlgorithm = new AlgorithmIdentifierNode("signatureAlgorithm"));
    addComponent(signatureValue = new Choice("signatureValue"));
  }

  public CrlContainer(String name) {
    this();

    setValueFromString(name);
  }

  /**
   * Returned as the AlgorithmIdentifier supertype, although the field is an
   * AlgorithmIdentifierNode.
   */
  public AlgorithmIdentifier getSignatureAlgorithm() { return signatureAlgorithm; }
  public TbsCertList getTbsCertList() { return tbsCertList; }
  public Choice getSignatureValue() { return signatureValue; }
}
