package cmp;

/**
 * RevRepContent ::= SEQUENCE {
 * status       SEQUENCE SIZE (1..MAX) OF PKIStatusInfo,
 * revCerts [0] SEQUENCE SIZE (1..MAX) OF CertId OPTIONAL,
 * crls     [1] SEQUENCE SIZE (1..MAX) OF CertificateList OPTIONAL }
 */
public class RevRepContent extends app.asn1.Asn1Sequence {

   public app.asn1.SequenceOf status;
   public app.asn1.SequenceOf revCerts;
   public app.asn1.SequenceOf crls;

   /**
    * status must hold at least one PKIStatusInfo; revCerts [0] and crls [1] are optional.
    */
   public RevRepContent() {
      status = new app.asn1.SequenceOf("status");
      status.setComponentType(PKIStatusInfo.class);
      status.setMinCount(1);
      addComponent(status);

      revCerts = new app.asn1.SequenceOf("revCerts");
      // Each revCerts element is decoded as an IssuerAndSerial.
      revCerts.setComponentType(cert.crmf.IssuerAndSerial.class);
      // A minimum of one element matches SIZE (1..MAX): when present, revCerts must not be empty.
      revCerts.setMinCount(1);
      revCerts.encodeHeader(128, 0, 2, true);
      addComponent(revCerts);

      crls = new app.asn1.SequenceOf("crls");
      // Each crls element is decoded as a CrlContainer.
      crls.setComponentType(app.asn.pki.CrlContainer.class);
      crls.setMinCount(1);
      crls.encodeHeader(128, 1, 2, true);
      addComponent(crls);
   }

   public RevRepContent(String name) {
      this();
      this.setValueFromString(name);
   }

   /**
    * Returns the crls field. (Optional)
    */
   public app.asn1.SequenceOf getCrls() {
      return crls;
   }

   /**
    * Returns the status field.
    */
   public app.asn1.SequenceOf getStatus() {
      return status;
   }

   /**
    * Returns the revCerts field. (Optional)
    */
   public app.asn1.SequenceOf getRevCerts() {
      return revCerts;
   }
}
