/*
 * Implements the JCA KeyFactory service for RSA, converting encoded specs into this package's key
 * classes and back. engineGeneratePrivate parses a PKCS#8 PrivateKeyInfo, then the RSA private key
 * inside it, and builds a CRT key from all eight integers. engineGeneratePublic does the same for
 * an X.509 SubjectPublicKeyInfo, using modulus and exponent. engineGetKeySpec dispatches on public
 * or private key type to the two helpers, which choose the output spec by the requested class's
 * name. engineTranslateKey rebuilds an RSA key from any provider as the matching local
 * implementation.
 */
package app.codec;

import app.asn.pki.RsaPrivateKey;
import app.asn.pki.RsaPublicKey;
import app.asn.pki.SubjectPublicKeyInfo;
import asn1.pkcs8.PrivateKeyInfo;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaKeyFactory
   extends KeyFactorySpi
{
   /**
    * Matches the requested class by its fully qualified name, so only these three exact classes
    * are accepted. Subclasses and any other spec type reach the final exception.
    */
   public final KeySpec privateKeySpec(
      RSAPrivateKey   key,
      Class           spec)
      throws InvalidKeySpecException
   {
      if (spec.getName().equals("java.security.spec.PKCS8EncodedKeySpec"))
      {
         return new PKCS8EncodedKeySpec(key.getEncoded());
      }
      else if (spec.getName().equals("java.security.spec.RSAPrivateKeySpec"))
      {
         return new RSAPrivateKeySpec(key.getModulus(), key.getPrivateExponent());
      }
      else if (spec.getName().equals("java.security.spec.RSAPrivateCrtKeySpec"))
      {
         // The CRT spec needs primes, prime exponents and coefficient, which only an
         // RSAPrivateCrtKey exposes.
         if (key instanceof RSAPrivateCrtKey)
         {
            RSAPrivateCrtKey  k = (RSAPrivateCrtKey)key;

            return new RSAPrivateCrtKeySpec(k.getModulus(), k.getPublicExponent(), k.getPrivateExponent(), k.getPrimeP(), k.getPrimeQ(), k.getPrimeExponentP(), k.getPrimeExponentQ(), k.getCrtCoefficient());
         }
         else
         {
            throw new InvalidKeySpecException("Key is not CRT key");
         }
      }

      throw new InvalidKeySpecException("KeySpec not PKCS8Encoded, RSAPrivate, or RSAPrivateCrt");
   }

   /**
    * Same name matching as privateKeySpec, for the two public spec classes.
    */
   public final KeySpec publicKeySpec(
      RSAPublicKey   key,
      Class          spec)
      throws InvalidKeySpecException
   {
      if (spec.getName().equals("java.security.spec.X509EncodedKeySpec"))
      {
         return new X509EncodedKeySpec(key.getEncoded());
      }
      else if (spec.getName().equals("java.security.spec.RSAPublicKeySpec"))
      {
         return new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent());
      }

      throw new InvalidKeySpecException("KeySpec not X509Encoded or RSAPublic");
   }

   @Override
   public PrivateKey engineGeneratePrivate(
      KeySpec  keySpec)
      throws InvalidKeySpecException
   {
      if (keySpec instanceof PKCS8EncodedKeySpec)
      {
         PKCS8EncodedKeySpec  spec = (PKCS8EncodedKeySpec)keySpec;

         try
         {
            // Decodes in two layers: first the PKCS#8 wrapper, then its private key octets as an
            // RSA private key structure.
            PrivateKeyInfo  privateKeyInfo = new PrivateKeyInfo("private key info");
            privateKeyInfo.setEncoded(spec.getEncoded());

            RsaPrivateKey  privateKey  = new RsaPrivateKey("private key");
            privateKey.setEncoded((byte[])privateKeyInfo.getPrivateKey().getValue());

            // Each field value is cast to BigInteger. A missing or differently typed value throws,
            // and the catch below reports it.
            BigInteger mod   = (BigInteger)privateKey.getModulus().getValue();
            BigInteger pube  = (BigInteger)privateKey.getPublicExponent().getValue();
            BigInteger prive = (BigInteger)privateKey.getPrivateExponent().getValue();
            BigInteger p1    = (BigInteger)privateKey.getPrime1().getValue();
            BigInteger p2    = (BigInteger)privateKey.getPrime2().getValue();
            BigInteger ex1   = (BigInteger)privateKey.getExponent1().getValue();
            BigInteger ex2   = (BigInteger)privateKey.getExponent2().getValue();
            BigInteger coeff = (BigInteger)privateKey.getCoefficient().getValue();

            return new RsaPrivateCrtKeyImpl (mod, prive, pube, p1, p2, ex1, ex2, coeff);
         }
         catch (Exception e)
         {
            // Any parse or cast failure becomes InvalidKeySpecException carrying only the original
            // message.
            throw new InvalidKeySpecException(e.getMessage());
         }
      }

      // Only PKCS#8 input is handled; RSAPrivateKeySpec and RSAPrivateCrtKeySpec arguments end
      // here.
      throw new InvalidKeySpecException("Not a PKCS8EncodedKeySpec");
   }

   @Override
   public PublicKey engineGeneratePublic(
      KeySpec  keySpec)
      throws InvalidKeySpecException
   {
      if (keySpec instanceof X509EncodedKeySpec)
      {
         X509EncodedKeySpec  spec = (X509EncodedKeySpec)keySpec;

         try
         {
            SubjectPublicKeyInfo  publicKeyInfo = new SubjectPublicKeyInfo("public key info");
            publicKeyInfo.setEncoded(spec.getEncoded());

            RsaPublicKey  rsaPublicKey  = new RsaPublicKey("public key");
            // The subject public key bytes hold the inner RSA public key structure, which is
            // decoded to reach modulus and exponent.
            rsaPublicKey.setEncoded((byte[])publicKeyInfo.getSubjectPublicKeyValue());

            BigInteger mod   = (BigInteger)rsaPublicKey.getModulus().getValue();
            BigInteger pube  = (BigInteger)rsaPublicKey.getPublicExponent().getValue();

            return new RsaPublicKeyImpl(mod, pube);
         }
         catch (Exception e)
         {
            throw new InvalidKeySpecException(e.getMessage());
         }
      }

      // Only X.509 input is handled; an RSAPublicKeySpec argument ends here.
      throw new InvalidKeySpecException("Not an X509EncodedKeySpec");
   }

   @Override
   public KeySpec engineGetKeySpec(
      Key     key,
      Class   spec)
      throws InvalidKeySpecException
   {
      // A key implementing neither RSA interface falls through to the exception below.
      if (key instanceof RSAPublicKey)
      {
         RSAPublicKey   keySpec = (RSAPublicKey)key;
         return publicKeySpec(keySpec, spec);
      }
      else if (key instanceof RSAPrivateKey)
      {
         RSAPrivateKey   keySpec = (RSAPrivateKey)key;
         return privateKeySpec(keySpec, spec);
      }

      throw new InvalidKeySpecException("Key is not an RSA key");
   }

   @Override
   public Key engineTranslateKey(
      Key     key)
      throws InvalidKeyException
   {
      if (key instanceof RSAPublicKey)
      {
         RSAPublicKey   k = (RSAPublicKey)key;

         return new RsaPublicKeyImpl(k.getModulus(), k.getPublicExponent());
      }
      else if (key instanceof RSAPrivateCrtKey) 
      {
         // RSAPrivateCrtKey extends RSAPrivateKey, so this branch must come before the plain
         // private key branch, or the CRT values would be dropped.
         RSAPrivateCrtKey  k = (RSAPrivateCrtKey)key;

         // The six-argument constructor recomputes both prime exponents from the private exponent
         // and the primes instead of copying them from the source key.
         return new RsaPrivateCrtKeyImpl(k.getModulus(), k.getPrivateExponent(), k.getPublicExponent(), k.getPrimeP(), k.getPrimeQ(), k.getCrtCoefficient());
      }
      else if (key instanceof RSAPrivateKey) 
      {
         RSAPrivateKey  k = (RSAPrivateKey)key;

         return new RsaPrivateKeyImpl(k.getModulus(), k.getPrivateExponent());
      }
      else
      {
         throw new InvalidKeyException("Key is not an RSA key");
      }
   }
}
