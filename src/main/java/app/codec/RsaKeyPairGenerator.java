/*
 * Generates RSA key pairs with the fixed public exponent 65537. If neither initialize method has
 * run, generateKeyPair uses a 2048-bit size and a new SecureRandom; otherwise it uses the size and
 * random stored by the last initialize call. It draws two probable primes of about half the size
 * each, keeping only primes whose p - 1 shares no factor with the exponent. It repeats until the
 * modulus has exactly the requested bit length.
 */
package app.codec;

import pbe.params.PbeParams;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;

public final class RsaKeyPairGenerator
   extends KeyPairGeneratorSpi
{
   public final static int DEFAULT_KEY_SIZE = 2048;
   /**
    * Passed to BigInteger's prime constructor, so each candidate is composite with probability
    * below 2^-85.
    */
   public final static int CERTAINTY = 85;
   public final static BigInteger PUBLIC_EXPONENT = BigInteger.valueOf(0x10001);

   public SecureRandom    random;
   public BigInteger      spareValue;
   public int             keySize;
   public boolean         initialized = false;

   @Override
   public KeyPair generateKeyPair()
   {
      if (initialized == false)
      {
         initialize(DEFAULT_KEY_SIZE, new SecureRandom());
      }

      // Splits the size and gives q the extra bit when it is odd: 2049 bits gives 1024 and 1025.
      int pSize = keySize / 2;
      int qSize = keySize - pSize;

      while (true)
      {
         BigInteger prime1;

         // primes are only accepted when p - 1 is coprime to the public exponent
         do
         {
            prime1 = new BigInteger(pSize, CERTAINTY, random);
         } while (prime1.subtract(BigInteger.ONE).gcd(PUBLIC_EXPONENT).equals(BigInteger.ONE) == false);

         BigInteger prime2;

         do
         {
            prime2 = new BigInteger(qSize, CERTAINTY, random);
         } while (prime2.subtract(BigInteger.ONE).gcd(PUBLIC_EXPONENT).equals(BigInteger.ONE) == false);

         // Two n-bit primes can multiply to 2n - 1 bits, so such pairs are discarded and both
         // primes are drawn again.
         if (prime1.multiply(prime2).bitLength() == keySize)
         {
            BigInteger  eul = prime1.subtract(BigInteger.ONE).multiply(prime2.subtract(BigInteger.ONE));
            BigInteger  mod = prime1.multiply(prime2);
            // Each prime passed the gcd test, so the exponent is coprime to (p-1)(q-1) and
            // modInverse cannot fail here.
            BigInteger  prv = PUBLIC_EXPONENT.modInverse(eul);

            return new KeyPair(new RsaPublicKeyImpl(mod, PUBLIC_EXPONENT), new RsaPrivateCrtKeyImpl(mod, prv, PUBLIC_EXPONENT, prime1, prime2));
         }
      }
   }

   @Override
   public void initialize(int keySize, SecureRandom random)
   {
      this.keySize = keySize;
      this.random = random;
      this.initialized = true;
   }

   @Override
   public void initialize(AlgorithmParameterSpec parameters, SecureRandom random)
         throws InvalidAlgorithmParameterException
   {
      // the key size is taken from the parameter spec; the given random is used
      if (!(parameters instanceof RSAKeyGenParameterSpec))
      {
         throw new InvalidAlgorithmParameterException("parameter spec must be an RSAKeyGenParameterSpec");
      }
      this.keySize = ((RSAKeyGenParameterSpec)parameters).getKeysize();
      this.random = random;
      this.initialized = true;
   }
}
