/*
 * Two-way choice between a certificate and an encrypted value, each under its own context tag.
 * setCertificate fills the certificate alternative from another reader through copyFrom rather
 * than replacing the field object.
 */
package cmp;

import cert.crmf.EncryptedValue;

/**
 * CertOrEncCert ::= CHOICE {
 * certificate     [0] Certificate,
 * encryptedCert   [1] EncryptedValue }
 */
public class CertOrEncCert extends app.asn1.ChoiceBase {

   public app.asn.pki.CertificateReader certificate;
   public EncryptedValue encryptedCert;

   public CertOrEncCert() {

      certificate = new app.asn.pki.CertificateReader("certificate");
      // Both alternatives use EXPLICIT (2) context tags, [0] and [1]; false marks them as
      // alternatives, not OPTIONAL fields.
      certificate.encodeHeader(128, 0, 2, false);
      addComponent(certificate);

      encryptedCert = new EncryptedValue("encryptedCert");
      encryptedCert.encodeHeader(128, 1, 2, false);
      addComponent(encryptedCert);

   }

   public CertOrEncCert(String name) {
      this();
      this.setValueFromString(name);
   }

   /**
    * Returns the encryptedCert field.
    */
   public EncryptedValue getEncryptedCert() {
      return encryptedCert;
   }

   /**
    * Returns the certificate field.
    */
   public app.asn.pki.CertificateReader getCertificate() {
      return certificate;
   }

   public void setCertificate(app.asn.pki.CertificateReader cert) {
      this.removeComponent(certificate);
      certificate.copyFrom(cert);
   }
}
