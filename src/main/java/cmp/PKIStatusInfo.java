/*
 * Status sequence: a required status integer, an optional free-text list and an optional failure
 * value. setStatus changes only the code, while setStatusWithMessage also adds a message.
 */
package cmp;

import app.asn1.FreeTextString;

/**
 * PKIStatusInfo ::= SEQUENCE {
 * status        PKIStatus,
 * statusString  PKIFreeText     OPTIONAL,
 * failInfo      PKIFailureInfo  OPTIONAL }
 */
public class PKIStatusInfo extends app.asn1.Asn1Sequence {

   public PKIStatus status;
   public FreeText statusString;
   public PkiBodyChoice failInfo;

   public PKIStatusInfo() {
      super();

      status = new PKIStatus("status");
      addComponent(status);

      statusString = new FreeText("statusString");
      // The same call is made on failInfo, the other field the definition marks OPTIONAL.
      statusString.setValueFromBoolean(true);
      addComponent(statusString);

      failInfo = new PkiBodyChoice("failInfo");
      failInfo.setValueFromBoolean(true);
      addComponent(failInfo);
   }

   public PKIStatusInfo(String name) {
      this();
      this.setValueFromString(name);
   }

   /**
    * Each call adds another FreeTextString to statusString, so repeated calls build up messages
    * instead of replacing the earlier one.
    */
   public void setStatusWithMessage(int statusCode, String mess) {
      this.status.setValue(java.math.BigInteger.valueOf(statusCode));
      app.asn1.Asn1String freeText = new FreeTextString();
      freeText.setValue((Object) mess);
      statusString.addComponent(freeText);
   }

   public void setStatus(int statusCode) {
      this.status.setValue(java.math.BigInteger.valueOf(statusCode));
   }

   public PkiBodyChoice getFailInfo() {
      return failInfo;
   }

   public FreeText getStatusString() {
      return statusString;
   }

   public PKIStatus getStatus() {
      return status;
   }
}// end of class definition
