/*
 * Generates random Rijndael keys of 128, 192 or 256 bits, 128 by default, from the SecureRandom
 * supplied by the last engineInit.
 */
package app.crypto.cipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class RijndaelKeyGenerator extends KeyGeneratorSpi {
    public int keySize = 128;
	public SecureRandom random = new SecureRandom();

    @Override
    public SecretKey engineGenerateKey() {
        // keySize is in bits: 256 gives a 32-byte key, the default 128 gives 16.
        byte[] key = new byte[keySize/8];
        random.nextBytes(key);
        return new SecretKeySpec(key, "Rijndael");
    }

    @Override
    public void engineInit(int keySize, SecureRandom random) throws InvalidParameterException {
        this.random = random;

        // keySize changes only for 128, 192 or 256; any other value throws and leaves the previous
        // size, though the random source is already replaced.
        if (keySize != 128 && keySize != 192 && keySize != 256) {
            throw new InvalidParameterException("Rijndael keys must be 128, 192, or 256 bits in length");
        } else {
        	this.keySize = keySize;
        }
    }

    @Override
    public void engineInit(SecureRandom random) {
        this.random = random;
    }

    @Override
    public void engineInit(AlgorithmParameterSpec spec, SecureRandom random) throws InvalidAlgorithmParameterException {
        // Only a null spec is accepted, and it just swaps the random source.
        if (spec != null) {
            throw new InvalidAlgorithmParameterException("Rijndael does not accept an AlgorithmParameterSpec");
        } else {
            this.random = random;
        }
    }
}
