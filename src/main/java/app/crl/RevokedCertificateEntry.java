package app.crl;

import app.asn1.Asn1Sequence;

import app.asn.pki.Extensions;
import app.asn.pki.IntegerValueNode;
import app.asn.pki.TimeChoice;

/**
 *   This class represents a revoked certificate entry
 * <pre>
 *      UserCertificate ::= CertificateSerialNumber
 *
 *       CertificateSerialNumber ::= INTEGER
 *</pre>
 *
 */

public class RevokedCertificateEntry extends Asn1Sequence
{
  public IntegerValueNode userCertificate;
  public TimeChoice revocationDate;
  public Extensions crlEntryExtensions;

  /**
   * Components follow the entry's field order. crlEntryExtensions is the only one marked optional.
   */
  public RevokedCertificateEntry()
  {
    // empty structure
    addComponent(userCertificate = new IntegerValueNode("userCertificate"));
    addComponent(revocationDate = new TimeChoice("revocationDate"));
    (crlEntryExtensions = new Extensions("crlEntryExtensions")).setOptional(true);
    // It is marked optional on the line above, before it is added.
    addComponent(crlEntryExtensions);
  }

  public RevokedCertificateEntry(String text)
  {
    // this() must run first so the components exist before the text is parsed into them.
    this();
    setValueFromString(text);
  }

  /**
   * Extensions for this entry only apply to this entry.
   * 
   * @return extensions if any.
   */
  public Extensions getCrlEntryExtensions()
  {
    return crlEntryExtensions;
  }

  /**
   * This is the user certificate.
   * 
   * @return serial number of the revoked certificate.
   */
  public IntegerValueNode getUserCertificate()
  {
    return userCertificate;
  }

  /**
   * revoked starting at this date.
   * 
   * @return the revocation date.
   */
  public TimeChoice getRevocationDate()
  {
    return revocationDate;
  }
}
