/*
 * RSA public key holding only a modulus and a public exponent. getEncoded encodes them as an RSA
 * public key structure and stores those bytes as the subject public key of a SubjectPublicKeyInfo.
 * That info uses the rsaEncryption algorithm with a NULL parameter. The method returns the
 * encoding taken from that info's getPublicKey element, or null if encoding fails.
 */
package app.codec;

import app.asn.pki.RsaPublicKey;
import app.asn.pki.SubjectPublicKeyInfo;
import app.asn1.Asn1EncodeException;
import app.asn1.NullValue;

import crypto.rsa.RsaOids;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;

public class RsaPublicKeyImpl
   implements RSAPublicKey
{
   public BigInteger  modulus;
   public BigInteger  publicExponent;

   public static final long serialVersionUID = 1L;

   public RsaPublicKeyImpl(
      BigInteger  modulus,
      BigInteger  publicExponent)
   {
      this.modulus = modulus;
      this.publicExponent = publicExponent;
   }

   @Override
   public BigInteger getModulus()
   {
      return modulus;
   }

   @Override
   public BigInteger getPublicExponent()
   {
      return publicExponent;
   }

   @Override
   public byte[] getEncoded()
   {
      try
      {
         RsaPublicKey  publicKey = new RsaPublicKey("public key");

         publicKey.getModulus().setValue(modulus);
         publicKey.getPublicExponent().setValue(publicExponent);
         
         byte[]  encoded = publicKey.getContents();

         SubjectPublicKeyInfo  publicKeyInfo = new SubjectPublicKeyInfo("public key info");

         publicKeyInfo.getAlgorithm().getOid().copyFrom(RsaOids.rsaEncryption);
         publicKeyInfo.getAlgorithm().getParameters().setElement(new NullValue());
         publicKeyInfo.setSubjectPublicKey(encoded);

         return publicKeyInfo.getPublicKey().getEncoded();
      }
      catch (Asn1EncodeException e)
      {
         return null;
      }
   }

   @Override
   public String getFormat()
   {
      // Format name matches the X.509 encoded spec that the key factory accepts for public keys.
      return "X509";
   }
   
   @Override
   public String getAlgorithm() {
      return "RSA";
   }
 }
