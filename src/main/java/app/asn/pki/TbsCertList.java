/*
 * Builds the to-be-signed part of a CRL as seven components in fixed order: version, signature,
 * issuer, thisUpdate, nextUpdate, revokedCertificates and crlExtensions. The fields and getters
 * return the instances passed to addComponent.
 */
package app.asn.pki;

import app.asn1.Asn1Sequence;

public class TbsCertList extends Asn1Sequence
{
  public CertVersion version;
  public AlgorithmIdentifierNode signature;
  
  public SimpleStringWrapper issuer;
  public TimeChoice thisUpdate;
  public TimeChoice nextUpdate;
  
  public RevokedCertificateSequence revokedCertificates;
  public Extensions crlExtensions;
  
  public TbsCertList() {
    // Because the version is a CertVersion, it prints as v1, v2 or v3 for the values 0 to 2.
    version = new CertVersion("version");
    // version, nextUpdate and revokedCertificates are the three components that get
    // setValueFromBoolean(true).
    version.setValueFromBoolean(true);
    addComponent(version);
    
    addComponent(signature = new AlgorithmIdentifierNode("signature"));
    addComponent(issuer = new SimpleStringWrapper("issuer"));
    addComponent(thisUpdate = new TimeChoice("thisUpdate"));
    
    nextUpdate = new TimeChoice("nextUpdate");
    nextUpdate.setValueFromBoolean(true);
    addComponent(nextUpdate);
    
    // The field is declared as RevokedCertificateSequence but holds a RevokedCertificateList, so
    // that class must be assignable to the declared type.
    revokedCertificates = new RevokedCertificateList("revokedCertificates");
    revokedCertificates.setValueFromBoolean(true);
    addComponent(revokedCertificates);
    
    // 128: context-specific tag class
    crlExtensions = new Extensions("crlExtensions");
    // The second argument 0 places the extensions under tag [0].
    crlExtensions.encodeHeader(128, 0, 2, true);
    addComponent(crlExtensions);
  }
  
  public TbsCertList(String name) {
    this();
    setValueFromString(name);
  }
  
  public Extensions getCrlExtensions() { return crlExtensions; }
  public TimeChoice getNextUpdate() { return nextUpdate; }
  public SimpleStringWrapper getIssuer() { return issuer; }
  public RevokedCertificateSequence getRevokedCertificates() { return revokedCertificates; }
  public TimeChoice getThisUpdate() { return thisUpdate; }
  public AlgorithmIdentifier getSignature() { return signature; }
  public CertVersion getVersion() { return version; }
}
