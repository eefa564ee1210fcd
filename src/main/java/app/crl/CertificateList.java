package app.crl;

import app.asn1.Asn1Sequence;
import app.asn1.Choice;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.AlgorithmIdentifierNode;

/**
 *   This class represents  a CRL
 * <pre>
 *  &nbsp;CertificateList  ::=  SEQUENCE  {
 *  &nbsp;&nbsp;tbsCertList          TbsCertList,
 *  &nbsp;&nbsp;signatureAlgorithm   AlgorithmIdentifier,
 *  &nbsp;&nbsp;signatureValue       BIT STRING  }
 * </pre>
 * 
 */

public class CertificateList extends Asn1Sequence
{
  // the list holds three components.

  public TbsCertificateList tbsCertList;
  public AlgorithmIdentifierNode signatureAlgorithm;
  public Choice signatureValue;

  /**
   * Components are added in the order the SEQUENCE above lists them: tbsCertList,
   * signatureAlgorithm, signatureValue.
   */
  public CertificateList()
  {
    addComponent((tbsCertList=new TbsCertificateList("tbsCertList")));
    addComponent(signatureAlgorithm = new AlgorithmIdentifierNode("signatureAlgorithm"));
    addComponent(signatureValue = new Choice("signatureValue"));
  }

  public CertificateList(String text)
  {
    // this() must run first so the three components exist before setValueFromString fills them.
    this();
    setValueFromString(text);
  }

  /**
   * 
   * @return the signature algorithm referenced in the list.
   */    
  public AlgorithmIdentifier getSignatureAlgorithm()
  {
    return signatureAlgorithm;
  }

  /**
   * 
   * @return the CRL portion of this list.
   */
  public TbsCertificateList getTbsCertList()
  {
    return tbsCertList;
  }

  /**
   * Holds the signature for the list.
   * 
   * @return the signature used for this list.
   */
  public Choice getSignatureValue()
  {
    return signatureValue;
  }
}
