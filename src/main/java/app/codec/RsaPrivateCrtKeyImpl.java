/*
 * RSA private key that keeps the CRT values alongside the modulus and private exponent held by the
 * parent class. The constructors differ in how much they derive. With five arguments, both prime
 * exponents and the coefficient are computed; with six, only the exponents are computed; with
 * eight, every value is stored as given. decodePrivateKey turns a PKCS#8 encoding into a key.
 * getEncoded does the reverse, nesting the RSA private key structure inside a PrivateKeyInfo with
 * the rsaEncryption algorithm and a NULL parameter.
 */
package app.codec;

import app.asn.pki.RsaPrivateKey;
import app.asn1.Asn1EncodeException;
import app.asn1.NullValue;
import asn1.pkcs8.PrivateKeyInfo;
import asn1.pkcs8.Version;

import crypto.rsa.RsaOids;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;

public class RsaPrivateCrtKeyImpl
   extends RsaPrivateKeyImpl
   implements RSAPrivateCrtKey
{
   public BigInteger  publicExponent;
   public BigInteger  primeP;
   public BigInteger  primeQ;
   public BigInteger  primeExponentP;
   public BigInteger  primeExponentQ;
   public BigInteger  crtCoefficient;

   public static final long serialVersionUID = 1L;

   public RsaPrivateCrtKeyImpl(
      BigInteger  modulus,
      BigInteger  privateExponent,
      BigInteger  publicExponent,
      BigInteger  primeP,
      BigInteger  primeQ)
   {
      super(modulus, privateExponent);

      this.publicExponent = publicExponent;
      this.primeP = primeP;
      this.primeQ = primeQ;
      // CRT exponents are d mod (p-1) and d mod (q-1). For example, d = 2753 with p = 61 gives
      // 2753 mod 60 = 53, and with q = 53 gives 2753 mod 52 = 49.
      this.primeExponentP = super.getPrivateExponent().mod(primeP.subtract(BigInteger.ONE));
      this.primeExponentQ = super.getPrivateExponent().mod(primeQ.subtract(BigInteger.ONE));
      // Coefficient is q inverse mod p. For q = 53, p = 61 it is 38, since 53 × 38 = 2014 = 33 ×
      // 61 + 1; a q with no inverse makes modInverse throw ArithmeticException.
      this.crtCoefficient = primeQ.modInverse(primeP);
   }

   public RsaPrivateCrtKeyImpl(
      BigInteger  modulus,
      BigInteger  privateExponent,
      BigInteger  publicExponent,
      BigInteger  primeP,
      BigInteger  primeQ,
      BigInteger  crtCoefficient)
   {
      super(modulus, privateExponent);

      this.publicExponent = publicExponent;
      this.primeP = primeP;
      this.primeQ = primeQ;
      this.primeExponentP = super.getPrivateExponent().mod(primeP.subtract(BigInteger.ONE));
      this.primeExponentQ = super.getPrivateExponent().mod(primeQ.subtract(BigInteger.ONE));
      // The exponents are derived as in the five-argument form, while the coefficient is kept
      // exactly as passed.
      this.crtCoefficient = crtCoefficient;
   }

   public RsaPrivateCrtKeyImpl(
      BigInteger  modulus,
      BigInteger  privateExponent,
      BigInteger  publicExponent,
      BigInteger  primeP,
      BigInteger  primeQ,
      BigInteger  primeExponentP,
      BigInteger  primeExponentQ,
      BigInteger  crtCoefficient)
   {
      super(modulus, privateExponent);

      this.publicExponent = publicExponent;
      this.primeP = primeP;
      this.primeQ = primeQ;
      // Nothing is derived here; each field takes its argument as given.
      this.primeExponentP = primeExponentP;
      this.primeExponentQ = primeExponentQ;
      this.crtCoefficient = crtCoefficient;
   }

   /**
    * Uses the same two-layer decode as the key factory, but any exception yields null instead of
    * being rethrown.
    */
   public static PrivateKey decodePrivateKey(
      byte[]   encoding)
   {
      try
      {
         PrivateKeyInfo  privateKeyInfo = new PrivateKeyInfo("private key info");
         privateKeyInfo.setEncoded(encoding);

         RsaPrivateKey  privateKey  = new RsaPrivateKey("rsa");
         privateKey.setEncoded((byte[])privateKeyInfo.getPrivateKey().getValue());

         BigInteger mod   = (BigInteger)privateKey.getModulus().getValue();
         BigInteger prive = (BigInteger)privateKey.getPrivateExponent().getValue();
         BigInteger pube  = (BigInteger)privateKey.getPublicExponent().getValue();
         BigInteger p1    = (BigInteger)privateKey.getPrime1().getValue();
         BigInteger p2    = (BigInteger)privateKey.getPrime2().getValue();
         BigInteger ex1   = (BigInteger)privateKey.getExponent1().getValue();
         BigInteger ex2   = (BigInteger)privateKey.getExponent2().getValue();
         BigInteger coeff = (BigInteger)privateKey.getCoefficient().getValue();

         return new RsaPrivateCrtKeyImpl(mod, prive, pube, p1, p2, ex1, ex2, coeff);
      }
      catch (Exception e)
      {
         return null;
      }
   }

   @Override
   public BigInteger getPublicExponent()
   {
      return publicExponent;
   }

   @Override
   public BigInteger getPrimeP()
   {
      return primeP;
   }

   @Override
   public BigInteger getPrimeQ()
   {
      return primeQ;
   }

   @Override
   public BigInteger getPrimeExponentP()
   {
      return primeExponentP;
   }

   @Override
   public BigInteger getPrimeExponentQ()
   {
      return primeExponentQ;
   }

   @Override
   public BigInteger getCrtCoefficient()
   {
      return crtCoefficient;
   }

   @Override
   public byte[] getEncoded()
   {
      try
      {
         RsaPrivateKey  privateKey = new RsaPrivateKey("private key");

         // Version V1 and all eight integers are set before getContents encodes the structure.
         privateKey.getVersion().setValue(Version.V1);
         privateKey.getModulus().setValue(getModulus());
         privateKey.getPublicExponent().setValue(publicExponent);
         privateKey.getPrivateExponent().setValue(getPrivateExponent());
         privateKey.getPrime1().setValue(primeP);
         privateKey.getPrime2().setValue(primeQ);
         privateKey.getExponent1().setValue(primeExponentP);
         privateKey.getExponent2().setValue(primeExponentQ);
         privateKey.getCoefficient().setValue(crtCoefficient);

         byte[]  encoded = privateKey.getContents();

         // wrap the PKCS#1 key in a PKCS#8 PrivateKeyInfo
         PrivateKeyInfo  privateKeyInfo = new PrivateKeyInfo("private key info");

         privateKeyInfo.getVersion().setValue(Version.V1);
         privateKeyInfo.getPrivateKeyAlgorithm().getOid().copyFrom(RsaOids.rsaEncryption);
         privateKeyInfo.getPrivateKeyAlgorithm().getParameters().setElement(new NullValue("null"));
         privateKeyInfo.getPrivateKey().setValue((Object)encoded);

         return privateKeyInfo.getContents();
      }
      catch (Asn1EncodeException e)
      {
         // An encoding failure returns null rather than throwing, so callers of getEncoded must
         // handle null.
         return null;
      }
   }

   @Override
   public String getFormat()
   {
      return "PKCS#8";
   }
}
