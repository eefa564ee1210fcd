/*
 * Sequence with one required integer that CertReqIdSequence uses as its element type, exposed
 * through getCertReqId.
 */
package cmp;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

/**
 * CertReqIdHolder ::= SEQUENCE {
 * certReqId              INTEGER }
 */
public class CertReqIdHolder extends Asn1Sequence {

   public Asn1Integer certReqId;

   public CertReqIdHolder() {
      certReqId = new Asn1Integer("m_certReqId");
      addComponent(certReqId);
   }

   public CertReqIdHolder(String name) {
      this();
      this.setValueFromString(name);
   }

   public Asn1Integer getCertReqId() {
      return certReqId;
   }

}
