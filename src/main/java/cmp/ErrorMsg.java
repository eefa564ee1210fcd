/*
 * Models an error message body: a required status followed by an optional integer error code and
 * optional free-text details.
 */
package cmp;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

public class ErrorMsg
       extends Asn1Sequence // ErrorMsgContent ::= SEQUENCE {
{
   public PKIStatusInfo status;     // pKIStatusInfo  PKIStatusInfo,

   public Asn1Integer errorCode; // errorCode      INTEGER           OPTIONAL,
   
   public FreeText errorDetails;  //  -- implementation-specific error details
   //                                  errorDetails   PKIFreeText        OPTIONAL
   
   public ErrorMsg()
   {
      addComponent(status = new PKIStatusInfo("pKIStatusInfo"));
      (errorCode = new Asn1Integer("errorCode")).setValueFromBoolean(true);
      // The two components given setValueFromBoolean(true) are the ones the ASN.1 comments mark
      // OPTIONAL; status is not given it.
      addComponent(errorCode);
      (errorDetails = new FreeText("errorDetails")).setValueFromBoolean(true);
      addComponent(errorDetails);
   }
   
   public ErrorMsg(String name)
   {
      this();
      setValueFromString(name);
   }

   /**
    * Each getter returns the component object built in the constructor, whether or not a value was
    * decoded into it.
    */
   public Asn1Integer getErrorCode()
   {
    return errorCode;
   }

   public PKIStatusInfo getStatus()
   {
    return status;
   }

   public FreeText getErrorDetails()
   {
    return errorDetails;
   }

   
}
