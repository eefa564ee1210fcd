/*
 * Models one revocation entry: a certificate template followed by reason flags, a generalized time
 * and extensions, in that order. The last three are each given setValueFromBoolean(true), as the
 * OPTIONAL fields of ErrorMsg are.
 */
package cmp;

import app.asn1.Asn1EncodeException;
import app.asn1.Asn1GeneralizedTime;
import app.asn1.Asn1Sequence;
import cert.crmf.CertTemplate;
import app.asn.pki.Extensions;
import app.asn.pki.ReasonFlags;

public class RevDetails2
extends Asn1Sequence // RevDetails ::= SEQUENCE
{
   /**
    * These public fields and the getters below refer to the same objects built in the constructor.
    */
   public CertTemplate certDetails;
   public ReasonFlags revocationReason;
   public Asn1GeneralizedTime badSinceDate;
   public Extensions crlEntryDetails;
   
   public RevDetails2()
   {
      addComponent(certDetails = new CertTemplate("certDetails"));
      (revocationReason = new ReasonFlags("revocationReason")).setValueFromBoolean(true);
      addComponent(revocationReason);
      (badSinceDate = new Asn1GeneralizedTime("badSinceDate")).setValueFromBoolean(true);
      addComponent(badSinceDate);
      (crlEntryDetails = new Extensions("crlEntryDetails")).setValueFromBoolean(true);
      addComponent(crlEntryDetails);
   }
   
   public RevDetails2(String name)
   {
      this();
      setValueFromString(name);
   }

   /**
    * Encodes through the generic sequence encoder into a new output stream, the same path
    * CertResponse.encodeValue takes for every version other than V1_0_X.
    */
   @Override
   public byte[] encodeValue() throws Asn1EncodeException
   {
    return encode(newOutputStream());
   }

   public Asn1GeneralizedTime getBadSinceDate()
   {
    return badSinceDate;
   }

   public Extensions getCrlEntryDetails()
   {
    return crlEntryDetails;
   }

   public CertTemplate getCertDetails()
   {
    return certDetails;
   }

   public ReasonFlags getRevocationReason()
   {
    return revocationReason;
   }
}
