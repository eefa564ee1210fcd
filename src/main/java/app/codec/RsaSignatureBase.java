/*
 * Implements the JCA SignatureSpi for RSA. Update calls feed the digest, and sign or verify pads
 * the finished digest and applies the key's exponent with modPow. setDigest and setPadding must
 * run before either init call, because init resets the digest.
 */
package app.codec;

import crypto.padding.Padding;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

/**
 * RSA signature over a digest: the digest is padded to one octet less than the modulus (the block
 * then starts 01, as EMSA-PKCS1-v1_5 without its leading zero) and raised to the key's exponent.
 * Subclasses choose the digest and the padding.
 */
public abstract class RsaSignatureBase
   extends SignatureSpi
{
   public MessageDigest  digest;
   public Padding        padding;
   public RSAKey         key;

   public void setDigest(MessageDigest digest)
   {
      this.digest = digest;
   }

   public void setPadding(Padding padding)
   {
      this.padding = padding;
   }

   @Override
   protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException
   {
      if (!(privateKey instanceof RSAPrivateKey))
         throw new InvalidKeyException("Key is not an RSA private key");
      // Kept as RSAKey so both directions share the modulus; engineSign and engineVerify cast it
      // back to reach the exponent.
      key = (RSAKey)privateKey;
      digest.reset();
   }

   @Override
   protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException
   {
      if (!(publicKey instanceof RSAPublicKey))
         throw new InvalidKeyException("Key is not an RSA public key");
      key = (RSAKey)publicKey;
      digest.reset();
   }

   @Override
   protected void engineUpdate(byte b)
   {
      digest.update(b);
   }

   @Override
   protected void engineUpdate(byte[] b, int off, int len)
   {
      digest.update(b, off, len);
   }

   public int getModulusLength()
   {
      // Gives the modulus length in bytes, rounded up: 2048 bits give 256, and 2047 bits also give
      // 256.
      return (key.getModulus().bitLength() + 7) / 8;
   }

   public BigInteger getBlock() throws SignatureException
   {
      try
      {
         // Padding to one byte under the modulus keeps the block below it. digest() also resets
         // the digest for the next message, and padding failures surface as SignatureException.
         return new BigInteger(1, padding.pad(digest.digest(), getModulusLength() - 1));
      }
      catch (Exception e)
      {
         throw new SignatureException(e.getMessage(), e);
      }
   }

   @Override
   protected byte[] engineSign() throws SignatureException
   {
      BigInteger s = getBlock().modPow(((RSAPrivateKey)key).getPrivateExponent(), key.getModulus());
      // toByteArray can carry an extra leading sign byte or come out short. Copying its low n
      // bytes right-aligned gives exactly the modulus length: 257 bytes drop the leading zero, and
      // 255 bytes get one zero in front.
      byte[] bytes = s.toByteArray(), out = new byte[getModulusLength()];
      int n = Math.min(bytes.length, out.length);
      System.arraycopy(bytes, bytes.length - n, out, out.length - n, n);
      return out;
   }

   @Override
   protected boolean engineVerify(byte[] sigBytes) throws SignatureException
   {
      // Reverses the signature with the public exponent and compares the result with the block
      // padded from the current digest.
      BigInteger m = new BigInteger(1, sigBytes).modPow(((RSAPublicKey)key).getPublicExponent(), key.getModulus());
      return m.equals(getBlock());
   }

   @Override
   protected void engineSetParameter(String param, Object value)
   {
      throw new UnsupportedOperationException("engineSetParameter");
   }

   @Override
   protected Object engineGetParameter(String param)
   {
      throw new UnsupportedOperationException("engineGetParameter");
   }
}
