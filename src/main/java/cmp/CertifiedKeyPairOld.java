/*
 * Models the older certified key pair layout, where the private key is an EncryptedValue tagged
 * [0], and converts it to CertifiedKeyPair, which carries the key as EnvelopedData. toNew copies
 * certOrEncCert and publicationInfo as they are. When privateKey is not default, toNew passes its
 * algorithms and byte values to createCertificate to build the envelope. CertifiedKeyPair.toOld
 * performs the inverse field mapping.
 */
package cmp;

import app.asn1.Asn1Sequence;
import app.asn1.Asn1Primitive;
import app.asn1.NullValue;
import app.asn1.ObjectIdentifier;
import crypto.cms.CmsOids;
import crypto.cms.InitVector;
import cert.crmf.EncryptedValue;
import cert.crmf.PKIPublicationInfo;
import pkcs.structures.DigestAlgorithmId;
import pkcs.structures.EnvelopedDataStructure;
import app.asn.pki.CipherParamsSelector;
import app.asn.pki.EcAlgorithmIdentifier;
import app.asn.pki.IntegerValueNode;
import app.asn.pki.SimpleStringWrapper;
import crypto.rsa.RsaOids;

import java.math.BigInteger;

public class CertifiedKeyPairOld
       extends Asn1Sequence // CertifiedKeyPair ::= SEQUENCE {
{
   public CertOrEncCert certOrEncCert; //    certOrEncCert CertOrEncCert,

   public EncryptedValue privateKey; //  [0] EncryptedValue OPTIONAL,
   
   public PKIPublicationInfo publicationInfo; //    publicationInfo  [1] PKIPublicationInfo OPTIONAL
   
   public CertifiedKeyPairOld()
   {
      // Clearing first means the sequence holds exactly these three components, in this order.
      clearComponents();
      addComponent(certOrEncCert = new CertOrEncCert("certOrEncCert"));
      (privateKey = new EncryptedValue("privateKey")).encodeHeader(0x80, 0x00, 0x02, true);
      addComponent(privateKey);
      (publicationInfo = new PKIPublicationInfo("publicationInfo")).encodeHeader(0x80, 0x01, 0x02, true);
      addComponent(publicationInfo);
   }

   public CertifiedKeyPairOld(String name)
   {
      this();
      setValueFromString(name);
   }
   
   /**
    * Passes the fixed name CN=CA and serial 1 to buildEnvelopedData, together with the encrypted
    * key and content and the CmsOids.envelopedData type. encAlg becomes the content encryption
    * algorithm, keyAlg the key encryption algorithm and digestAlg the digest algorithm, each with
    * NULL parameters, except that a non-null iv replaces the content algorithm's NULL with an
    * InitVector.
    */
   static public EnvelopedDataStructure createCertificate(ObjectIdentifier encAlg, ObjectIdentifier keyAlg,
                                                       ObjectIdentifier digestAlg, byte[] iv,
                                                          byte[] encryptedKey, byte[] encryptedContent)
   {
      EnvelopedDataStructure env = new EnvelopedDataStructure();
      SimpleStringWrapper name = new SimpleStringWrapper(); // Name
      name.setString("CN=CA");
      IntegerValueNode     serial = new IntegerValueNode(); // CertificateSerialNumber
      serial.setValue(BigInteger.valueOf(1));

      CipherParamsSelector cipher = new CipherParamsSelector(); // ContentEncryptionAlgorithmIdentifier;

      cipher.getAlgorithm().setOid(encAlg);

      // toNew always passes null here, so the envelopes it builds carry NULL content parameters.
      if(iv == null)
         cipher.getParameters().setParameter(new NullValue("Null")); // no IV: NULL parameters
      else
      {
         Asn1Primitive istr = new InitVector("iv");
         istr.setValue((Object) iv);
         cipher.getParameters().setParameter(istr);
      }

      DigestAlgorithmId digest = new DigestAlgorithmId(); // Digest Algorithm
      digest.getAlgorithm().setOid(digestAlg);
      digest.getParameters().setParameter(new NullValue());

      EcAlgorithmIdentifier keyAlgId = new EcAlgorithmIdentifier();
      keyAlgId.getAlgorithm().setOid(keyAlg);
      keyAlgId.getParameters().setParameter(new NullValue());

      env.buildEnvelopedData(name, serial, keyAlgId, encryptedKey, digest, cipher, encryptedContent, CmsOids.envelopedData);

      return env;
   }

   public CertOrEncCert getCertOrEncCert()
   {
    return certOrEncCert;
   }
   
   public PKIPublicationInfo getPublicationInfo()
   {
    return publicationInfo;
   }

   public EncryptedValue getPrivateKey()
   {
    return privateKey;
   }
   
   /**
    * Returns a new CertifiedKeyPair; when privateKey is default, its certificate is left as
    * constructed.
    */
   public CertifiedKeyPair toNew()
   {
      CertifiedKeyPair kp = new CertifiedKeyPair("CertifiedKeyPair");
      kp.getCertOrEncCert().copyFrom(certOrEncCert);
      kp.getPublicationInfo().copyFrom(publicationInfo);
      // Now try to copy the certificate information - one key recipient only.
      if(!privateKey.isDefault())
      {  // Convert to newer forms of envelopeed data.
         // symmAlg is passed as the content algorithm and keyAlg as the key algorithm.
         // CertifiedKeyPair.toOld maps them back, so keep the two in step.
         EnvelopedDataStructure env = createCertificate(privateKey.getSymmAlg().getAlgorithm(),
                                                       privateKey.getKeyAlg().getAlgorithm(),
                                                       RsaOids.sha1,
                                                       null,
                                                       (byte[])privateKey.getEncSymmKey().getValue(),
                                                       (byte[])privateKey.getEncValue().getValue());
         // Example: symmAlg A, keyAlg K, encSymmKey k and encValue v are passed as content
         // algorithm A, key algorithm K, encrypted key k and content v, with SHA-1 as the digest
         // and no IV. The (byte[]) casts throw ClassCastException if either value is not a byte
         // array.
         kp.getCertificate().copyFrom(env);
      }
      return kp;
   }
}
