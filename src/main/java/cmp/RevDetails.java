/*
 * Sequence of a request-id integer, a check-after integer and a free-text reason.
 * RevDetailsSequence uses it as its element type.
 */
package cmp;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

public class RevDetails extends Asn1Sequence {
   /*
    RevDetails ::= SEQUENCE {
    certReqId              INTEGER ;
    checkAfter             INTEGER,
    reason            		PKIFreeText  OPTIONAL }
    */
   public Asn1Integer certReqId;
   public Asn1Integer checkAfter;
   public FreeText reason;

   public RevDetails() {
      certReqId = new Asn1Integer("m_certReqId");
      addComponent(certReqId);

      checkAfter = new Asn1Integer("m_checkAfter");
      addComponent(checkAfter);

      reason = new FreeText("m_reason");
      // Of the three fields, only reason gets this call, matching the one OPTIONAL field in the
      // definition.
      reason.setValueFromBoolean(true);
      addComponent(reason);
   }

   public RevDetails(String name) {
      this();
      this.setValueFromString(name);
   }

   public Asn1Integer getCertReqId() {
      return certReqId;
   }

   public FreeText getReason() {
      return reason;
   }

   public Asn1Integer getCheckAfter() {
      return checkAfter;
   }
}
