package cmp;

/**
 * PKIMessage ::= SEQUENCE {
 * header           PKIHeader,
 * body             PKIBody,
 * protection    [0] PKIProtection OPTIONAL,
 * extraCerts    [1] SEQUENCE SIZE (1..MAX) OF Certificate OPTIONAL }
 */
public class PKIMessage extends app.asn1.Asn1Sequence {

   public PKIHeader header;
   public PkiBody body;
   public PKIProtection protection;
   public app.asn1.SequenceOf extraCerts;

   /**
    * header and body are required and untagged; protection [0] and extraCerts [1] are optional and
    * must stay in this order.
    */
   public PKIMessage() {
      header = new PKIHeader("header");
      addComponent(header);

      body = new PkiBody("body");
      addComponent(body);

      // protection is a BIT STRING held as a PKIProtection.
      protection = new PKIProtection("protection");
      protection.encodeHeader(128, 0, 2, true);
      addComponent(protection);

      extraCerts = new app.asn1.SequenceOf("extraCerts");
      extraCerts.encodeHeader(128, 1, 2, true);
      extraCerts.setComponentType(app.asn.pki.CertificateReader.class);
      // A minimum of one element matches SIZE (1..MAX): when present, extraCerts must not be
      // empty.
      extraCerts.setMinCount(1);
      addComponent(extraCerts);

   }

   public PKIMessage(String name) {
      this();
      this.setValueFromString(name);
   }

   /**
    * Returns the body field.
    */
   public PkiBody getBody() {
      return body;
   }

   /**
    * Returns the protection field.
    */
   public PKIProtection getProtection() {
      return protection;
   }

   /**
    * Returns the header field.
    */
   public PKIHeader getHeader() {
      return header;
   }
}
