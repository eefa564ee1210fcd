package cmp;

import app.asn1.SequenceOf;

/**
 * CertRepMessage ::= SEQUENCE {
 * caPubs       [1] SEQUENCE SIZE (1..MAX) OF CMPCertificate OPTIONAL,
 * response         SEQUENCE OF CertResponse }
 */
public class CertRepMessage extends app.asn1.Asn1Sequence {
   public app.asn1.SequenceOf caPubs;
   public app.asn1.SequenceOf response;

   /**
    * caPubs is OPTIONAL and context tagged [1]; response is required, untagged, and must come
    * after it.
    */
   public CertRepMessage() {
      caPubs = new SequenceOf("caPubs");
      // Each caPubs element is decoded as a CertificateReader.
      caPubs.setComponentType(app.asn.pki.CertificateReader.class);
      caPubs.encodeHeader(128, 1, 2, true);
      addComponent(caPubs);

      response = new SequenceOf("response");
      // Each response element is decoded as a CertResponse.
      response.setComponentType(CertResponse.class);
      addComponent(response);

   }

   public CertRepMessage(String name) {
      this();
      this.setValueFromString(name);
   }

   /**
    * Returns the caPubs field.
    */
   public app.asn1.SequenceOf getCaPubs() {
      return caPubs;
   }

   /**
    * Returns the response field.
    */
   public app.asn1.SequenceOf getResponse() {
      return response;
   }
}
