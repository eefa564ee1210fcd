/*
 * Models a certified key pair whose optional private key travels as EnvelopedData, and converts it
 * to the older CertifiedKeyPairOld form, where the key is an EncryptedValue. The constructor fixes
 * the component order certOrEncCert, certificate, publicationInfo. toOld copies the first and last
 * of these directly and unpacks the envelope only when certificate is not default.
 */
package cmp;

import app.asn1.Asn1Sequence;
import cert.crmf.EncryptedValue;
import cert.crmf.PKIPublicationInfo;
import pkcs.structures.EnvelopedDataStructure;
import pkcs.structures.KeyRecipientInfo;

public class CertifiedKeyPair
       extends Asn1Sequence // CertifiedKeyPair ::= SEQUENCE {
{
   public CertOrEncCert certOrEncCert; //    certOrEncCert CertOrEncCert,

   public EnvelopedDataStructure certificate; //    certificate      [0] EnvelopedData OPTIONAL,
   
   public PKIPublicationInfo publicationInfo; //    publicationInfo  [1] PKIPublicationInfo OPTIONAL
   
   public CertifiedKeyPair()
   {
      addComponent(certOrEncCert = new CertOrEncCert("certOrEncCert"));
      (certificate = new EnvelopedDataStructure()).encodeHeader(0x80, 0x00, 0x02, true);
      addComponent(certificate);
      (publicationInfo = new PKIPublicationInfo("publicationInfo")).encodeHeader(0x80, 0x01, 0x02, true);
      addComponent(publicationInfo);
   }

   public CertifiedKeyPair(String name)
   {
      this();
      setValueFromString(name);
   }

   public CertOrEncCert getCertOrEncCert()
   {
    return certOrEncCert;
   }
   
   public PKIPublicationInfo getPublicationInfo()
   {
    return publicationInfo;
   }

   public EnvelopedDataStructure getCertificate()
   {
    return certificate;
   }

   public CertifiedKeyPairOld toOld()
   {
      CertifiedKeyPairOld old = new CertifiedKeyPairOld("CertifiedKeyPairOld");
      old.getCertOrEncCert().copyFrom(certOrEncCert);
      old.getPublicationInfo().copyFrom(publicationInfo);
      // Now try to copy the certificate information - one key recipient only.
      if(!certificate.isDefault())
      {  // Transfer the encoded information.
         // Only the first entry of the SET form of the recipient infos is read, and the cast needs
         // that entry to be a KeyRecipientInfo.
         KeyRecipientInfo ri = (KeyRecipientInfo)certificate.getRecipientInfos().getSetOfRecipientInfos().getComponent(0);
         EncryptedValue ev = old.getPrivateKey();
         // The content algorithm goes to symmAlg and the key-encryption algorithm goes to keyAlg,
         // the reverse of the mapping in CertifiedKeyPairOld.toNew.
         ev.getSymmAlg().copyFrom(certificate.getEncryptedContent().getAlgorithm());
         ev.getEncSymmKey().setValue(ri.getEncryptedKey().getValue());
         ev.getKeyAlg().copyFrom(ri.getKeyEncryptionAlgorithm());
         ev.getEncValue().setValue(certificate.getEncryptedContent().getEncryptedData().getValue());
       }
      return old;
   }
}
