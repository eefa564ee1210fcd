/*
 * A certificate's validity period, encoded as a SEQUENCE of two time choices with notBefore before
 * notAfter. The fields and the getters return the same objects that were added as components.
 */
package app.asn.pki;

import app.asn1.Asn1Sequence;

public class CertificateValidity extends Asn1Sequence {
  public TimeChoice notBeforeTime;
  public TimeChoice notAfterTime;

  /**
   * notBefore is added before notAfter, and this is the encoded order.
   */
  public CertificateValidity() {
    addComponent(notBeforeTime = new TimeChoice("notBefore"));
    addComponent(notAfterTime = new TimeChoice("notAfter"));
  }

  public CertificateValidity(String name) {
    this();

    setValueFromString(name);
  }

  public TimeChoice getNotAfter() { return notAfterTime; }
  public TimeChoice getNotBefore() { return notBeforeTime; }
}
