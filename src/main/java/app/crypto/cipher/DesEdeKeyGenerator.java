/*
 * Produces random 24-byte DESede keys from a SecureRandom; the engineInit overloads only swap the
 * random source and check the requested size or spec.
 */
package app.crypto.cipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DesEdeKeyGenerator extends KeyGeneratorSpi {
	public static final int KEY_SIZE = 192;
	public SecureRandom random = new SecureRandom();

	@Override
	public SecretKey engineGenerateKey() {
		// KEY_SIZE/8 gives 24 bytes whatever size engineInit was asked for.
		byte[] key = new byte[KEY_SIZE/8];
		random.nextBytes(key);
		return new SecretKeySpec(key, "DESede");
	}

	@Override
	public void engineInit(int keySize, SecureRandom random) throws InvalidParameterException {
		this.random = random;

		// Both 168 and 192 are accepted, and neither changes the 24-byte key length; the random
		// source has already been replaced at this point.
		if (keySize != 168 && keySize != 192) {
			throw new InvalidParameterException("DESede keys must be 168 bits in length.");
		}
	}

	@Override
	public void engineInit(SecureRandom random) {
		this.random = random;
	}

	@Override
	public void engineInit(AlgorithmParameterSpec spec, SecureRandom random) throws InvalidAlgorithmParameterException {
		if (spec != null) {
			throw new InvalidAlgorithmParameterException("DESede does not accept an AlgorithmParameterSpec");
		} else {
			this.random = random;
		}
	}
}
