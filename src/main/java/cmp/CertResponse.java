package cmp;

import app.asn1.Asn1EncodeException;
import app.asn1.Asn1Exception;
import app.asn1.Asn1InputStream;
import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Primitive;
import app.asn1.DataValue;
import app.asn1.NullValue;
import app.asn1.ObjectIdentifier;
import crypto.cms.CmsOids;
import crypto.cms.InitVector;
import cert.crmf.EncryptedValue;
import app.error.AsnVersion;
import pkcs.structures.DigestAlgorithmId;
import pkcs.structures.EnvelopedDataStructure;
import pkcs.structures.KeyRecipientInfo;
import pkcs.structures.RecipientInfos;
import app.asn.pki.CipherParamsSelector;
import app.asn.pki.EcAlgorithmIdentifier;
import app.asn.pki.IntegerValueNode;
import app.asn.pki.SimpleStringWrapper;
import crypto.rsa.RsaOids;

import java.math.BigInteger;

/**
 * CertResponse whose encoding and decoding depend on the static version. V1_0_X goes through
 * compat.CertResponse, where the private key is an EncryptedValue. Other versions use this layout,
 * where certifiedKeyPair carries EnvelopedData.
 */
public class CertResponse
       extends Asn1Sequence  // CertResponse ::= SEQUENCE {
{
   /**
    * This is static, so every CertResponse shares it. Changing it affects all later encodes and
    * decodes.
    */
   public static AsnVersion version = AsnVersion.V1_5_X;
   
   public Asn1Integer certReqId; //    certReqId INTEGER, -- to match this response with corresponding request

   public PKIStatusInfo status; //    status PKIStatusInfo,

   public CertifiedKeyPair certifiedKeyPair; //    certifiedKeyPair CertifiedKeyPair OPTIONAL,
   
   public DataValue rspInfo; //    rspInfo OCTET STRING OPTIONAL
   
   
   public CertResponse()
   {
      addComponent(certReqId = new Asn1Integer("certReqId"));
      addComponent(status = new PKIStatusInfo("status"));
      (certifiedKeyPair = new CertifiedKeyPair("certifiedKeyPair")).setValueFromBoolean(true);
      addComponent(certifiedKeyPair);
      (rspInfo = new DataValue("rspInfo")).setValueFromBoolean(true);
      addComponent(rspInfo);
   }
   
   public CertResponse(String name)
   {
      this();
      setValueFromString(name);
   }
   
   /**
    * Wraps an encrypted key and content in EnvelopedData. The recipient is always "CN=CA" with
    * serial 1, and the digest and key algorithm parameters are always NULL. The body matches
    * CertifiedKeyPairOld.createCertificate, so change both together.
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

      // A null iv produces NULL cipher parameters instead of an InitVector.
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
 
   static public void setVersion(AsnVersion v)
   {
      version = v;
   }
   
   /**
    * Copies the old layout into this one. The private key is converted only when present, using
    * SHA-1 and no IV.
    */
   public final void populateFromOld(compat.CertResponse old)
   {
      certReqId.copyFrom(old.getCertReqId()); //    certReqId INTEGER, -- to match this response with corresponding request

      status.copyFrom(old.getStatus());

      rspInfo.copyFrom(old.getRspInfo());
      
      certifiedKeyPair.getCertOrEncCert().copyFrom(old.getCertifiedKeyPair2().getCertOrEncCert());
      certifiedKeyPair.getPublicationInfo().copyFrom(old.getCertifiedKeyPair2().getPublicationInfo());
      EncryptedValue encValue = old.getCertifiedKeyPair2().getPrivateKey();
      // A default EncryptedValue means no key was sent, and certificate is then left default.
      if(!encValue.isDefault())
      {  // Convert to EnvelopedDataStructure.
         // symmAlg is passed as the content algorithm and keyAlg as the key algorithm. encodeValue
         // reverses this mapping, so keep the two in step.
         EnvelopedDataStructure env =  createCertificate(encValue.getSymmAlg().getAlgorithm(),
                                                         encValue.getKeyAlg().getAlgorithm(),
                                                         RsaOids.sha1,
                                                         null,
                                                         (byte[])encValue.getEncSymmKey().getValue(),
                                                         (byte[])encValue.getEncValue().getValue());
         certifiedKeyPair.getCertificate().copyFrom(env);
      }
   }
   
   @Override
   public void decode(Asn1InputStream in) throws Asn1Exception
   {
      switch(version)
      {
         case V1_0_X:
         {  // Use older definition only.
            // V1_0_X never tries the newer layout.
            compat.CertResponse old = new compat.CertResponse("old.oldCertResponse");
            old.decode(in);
            populateFromOld(old);
            break;
         }
         default:
         {
            // Record where this element starts so the old decoder can restart from the same byte.
            int start = in.getPosition();
            try
            {  // Use newer definition only.
               super.decode(in);
               break;
            }
            catch(Asn1Exception e)
            {  // If failed, then access buffer encoding from stream.
               // Copies everything from start to the end of the buffer. For example, a 100-byte
               // buffer with start 40 gives 60 bytes, trailing data included.
               byte[] buf = in.getBuffer();
               int len = buf.length - start;
               byte[] rest = new byte[len];
               System.arraycopy(buf, start, rest, 0, len);
               compat.CertResponse old = new compat.CertResponse("old.oldCertResponse");
               old.setEncoded(rest);
               byte[] reEncoded = null;
    
               try
               {
                  reEncoded = old.getContents();
               } catch (Asn1EncodeException ee)
               {  // The old layout could not be re-encoded either, so report the original failure.
                  throw e;
               }
               // Moves the stream to just past the old element, taking its re-encoded length as
               // the bytes consumed. For example, start 40, position 52 and 25 re-encoded bytes
               // give skip(13), ending at 65.
               in.skip(start + reEncoded.length - in.getPosition());
               populateFromOld(old);
               break;
            }
         }
      }
   }

   /**
    * Decodes the newer layout directly, bypassing the version switch and the old-layout fallback.
    */
   public void decodeBase(Asn1InputStream in) throws Asn1Exception
   {
      super.decode(in);
   }


   @Override
   public byte[] encodeValue() throws Asn1EncodeException
   {
      switch(version)
      {
         // Converts to the old layout and encodes that instead.
         case V1_0_X:
         {
            compat.CertResponse old = new compat.CertResponse("old.oldCertResponse");
            old.getCertReqId().copyFrom(certReqId); //    certReqId INTEGER, -- to match this response with corresponding request
            old.getStatus().copyFrom(status);
            old.getRspInfo().copyFrom(rspInfo);

            old.getCertifiedKeyPair2().getCertOrEncCert().copyFrom(certifiedKeyPair.getCertOrEncCert());
            old.getCertifiedKeyPair2().getPublicationInfo().copyFrom(certifiedKeyPair.getPublicationInfo());

            // Now try to copy the certificate information - one key recipient only.
            if(!certifiedKeyPair.getCertificate().isDefault())
            {  // Transfer the encoded information.
               EnvelopedDataStructure env =  certifiedKeyPair.getCertificate();
               RecipientInfos infos = env.getRecipientInfos();
               // Takes the first recipient from the SET form if it has any, otherwise from the
               // SEQUENCE form. Only recipient 0 is carried over, and it must be a
               // KeyRecipientInfo.
               KeyRecipientInfo ri = (KeyRecipientInfo)(infos.getSetOfRecipientInfos().getComponentCount() > 0 ?
                  infos.getSetOfRecipientInfos() : infos.getSeqOfRecipientInfos()).getComponent(0);

               EncryptedValue ev = old.getCertifiedKeyPair2().getPrivateKey();
               // The content algorithm goes to symmAlg and the key encryption algorithm to keyAlg.
               // This is the inverse of populateFromOld.
               ev.getSymmAlg().copyFrom(env.getEncryptedContent().getAlgorithm());
               ev.getEncSymmKey().setValue(ri.getEncryptedKey().getValue());
               ev.getKeyAlg().copyFrom(ri.getKeyEncryptionAlgorithm());
               ev.getEncValue().setValue(env.getEncryptedContent().getEncryptedData().getValue());
            }
            return old.encodeValue();
         }
         default:
            return this.encode(newOutputStream());
      }
   }

   public Asn1Integer getCertReqId()
   {
    return certReqId;
   }

   public DataValue getRspInfo()
   {
    return rspInfo;
   }

   public CertifiedKeyPair getCertifiedKeyPair()
   {
    return certifiedKeyPair;
   }

   public PKIStatusInfo getStatus()
   {
    return status;
   }
}
