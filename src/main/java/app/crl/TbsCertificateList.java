package app.crl;

import app.asn1.Asn1Sequence;
import app.asn1.SequenceOf;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.AlgorithmIdentifierNode;
import app.asn.pki.CertVersion;
import app.asn.pki.Extensions;
import app.asn.pki.SimpleStringWrapper;
import app.asn.pki.TimeChoice;

/**
 *   This class represents the to-be-signed part of a CRL
 * <pre>
 *  &nbsp;TbsCertList  ::=  SEQUENCE  {
 *  &nbsp;&nbsp;version             Version OPTIONAL,
 *  &nbsp;&nbsp;                            -- if present, shall be v2
 *  &nbsp;&nbsp;signature           AlgorithmIdentifier,
 *  &nbsp;&nbsp;issuer              Name,
 *  &nbsp;&nbsp;thisUpdate          Time,
 *  &nbsp;&nbsp;nextUpdate          Time  OPTIONAL,
 *  &nbsp;&nbsp;revokedCertificates SEQUENCE OF SEQUENCE  {
 *  &nbsp;&nbsp;&nbsp;&nbsp;userCertificate Certificateserialnumber,
 *  &nbsp;&nbsp;&nbsp;&nbsp;revocationDate   Time,
 *  &nbsp;&nbsp;&nbsp;&nbsp;crlEntryExtensions Extensions OPTIONAL,
 *  &nbsp;&nbsp;&nbsp;&nbsp;                -- Only if present, shall be V2
 *  &nbsp;&nbsp;&nbsp;&nbsp;}  OPTIONAL,
 *  &nbsp;&nbsp;crlExtensions [0] EXPLICIT Extensions OPTIONAL
 *  &nbsp;&nbsp;                            -- if present, shall be V2
 * </pre>
 * 
 */

public class TbsCertificateList extends Asn1Sequence
{
  public CertVersion version;
  public AlgorithmIdentifierNode signature;
  public SimpleStringWrapper issuer;
  public TimeChoice thisUpdate;
  public TimeChoice nextUpdate;
  public SequenceOf revokedCertificates;
  public Extensions crlExtensions;

  /**
   * Components are added in the TbsCertList field order shown above. version, nextUpdate and
   * revokedCertificates are each marked optional before being added.
   */
  public TbsCertificateList()
  {
    (version = new CertVersion("version")).setOptional(true);
    // version is optional because, per the definition above, it is present only for v2 lists.
    addComponent(version);

    addComponent(signature =new AlgorithmIdentifierNode("signature"));
    // The issuer Name is held as a SimpleStringWrapper, not as a structured name.
    addComponent(issuer = new SimpleStringWrapper("issuer"));
    addComponent(thisUpdate = new TimeChoice("thisUpdate"));
    (nextUpdate = new TimeChoice("nextUpdate")).setOptional(true);
    addComponent(nextUpdate);
    (revokedCertificates = new SequenceOf("revokedCertificates")).setOptional(true);
    // elements of this list are revoked certificate entries.
    revokedCertificates.setComponentType(RevokedCertificateEntry.class);
    // The element type is set before the list is added, so every element is a
    // RevokedCertificateEntry.
    addComponent(revokedCertificates);
    
    // tagged [0] EXPLICIT, optional
    (crlExtensions=new Extensions("crlExtensions")).setTagInfo(
        128, 0, 2, true);
    // crlExtensions is added last, matching its last place in the definition.
    addComponent(crlExtensions);
  }

  public TbsCertificateList(String text)
  {
    // this() must run first so all seven components exist before setValueFromString fills them.
    this();
    setValueFromString(text);
  }

  /**
   * 
   * @return extensions to the basic set for a V2 CRL.
   */
  public Extensions getCrlExtensions()
  {
    return crlExtensions;
  }

  /**
   * NextUpdate
   * 
   * @return after this date users should fetch a new list.
   */
  public TimeChoice getNextUpdate()
  {
    return nextUpdate;
  }

  /**
   * 
   * @return this entity issues the list.
   */
  public SimpleStringWrapper getIssuer()
  {
    return issuer;
  }

  /**
   * 
   * @return entries for this revocation list. Each entry is a seq.
   */
  public SequenceOf getRevokedCertificates()
  {
    return revokedCertificates;
  }

  /**
   * 
   * @return creation date for this list
   */
  public TimeChoice getThisUpdate()
  {
    return thisUpdate;
  }

  /**
   * 
   * @return signature applied to this list
   */
  public AlgorithmIdentifier getSignature()
  {
    return signature;
  }

  /**
   * 
   * @return version of this list.
   */
  public CertVersion getVersion()
  {
    return version;
  }
}
