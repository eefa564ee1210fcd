package app.codec;

import java.math.BigInteger;
import java.security.interfaces.RSAPrivateKey;

/**
 * An RSA private key of modulus and private exponent only. Without the CRT values it has no
 * PKCS#8 encoding; RsaPrivateCrtKeyImpl has one.
 */
public class RsaPrivateKeyImpl
   implements RSAPrivateKey
{
   public BigInteger  modulus;
   public BigInteger  privateExponent;

   public static final long serialVersionUID = 1L;

   public RsaPrivateKeyImpl(
      BigInteger  modulus,
      BigInteger  privateExponent)
   {
      this.modulus = modulus;
      this.privateExponent = privateExponent;
   }

   @Override
   public BigInteger getModulus()
   {
      return modulus;
   }

   @Override
   public BigInteger getPrivateExponent()
   {
      return privateExponent;
   }

   @Override
   public String getAlgorithm()
   {
      return "RSA";
   }

   @Override
   public String getFormat()
   {
      return null;
   }

   @Override
   public byte[] getEncoded()
   {
      return null;
   }
}
