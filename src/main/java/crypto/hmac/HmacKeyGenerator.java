package crypto.hmac;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key generator for HMAC operations.
 **/
public abstract class HmacKeyGenerator extends KeyGeneratorSpi {
	public int minKeySize;

	public int keySize;

	public String algorithm;

	public SecureRandom random;

	public HmacKeyGenerator(int size, String algorithmName) {
		keySize = size;
		// The default size doubles as the floor that engineInit(int, SecureRandom) enforces.
		minKeySize = keySize;
		algorithm = algorithmName;
		random = new SecureRandom();
	}

	/**
	 * Generates a key for the HMAC.
	 * 
	 * @return the secret key
	 */
	@Override
	public SecretKey engineGenerateKey() {
		// 160 bits gives 20 bytes.
		byte[] secretKeyBytes = new byte[keySize / 8];
		random.nextBytes(secretKeyBytes);
		return new SecretKeySpec(secretKeyBytes, algorithm);
	}

	/**
	 * Initialise the key generator for a given key size and RNG.
	 */
	@Override
	public void engineInit(int size, SecureRandom random)
			throws InvalidParameterException {
		// The RNG is replaced before the size check, so it is kept even when the size is rejected.
		this.random = random;
		if (size < minKeySize) {
			throw new InvalidParameterException(algorithm
					+ " keys must be at least " + minKeySize + " bits in length.");
		}
		keySize = size;
	}

	/**
	 * Initialise the key generator for a given RNG.
	 */
	@Override
	public void engineInit(SecureRandom random) {
		// Changes only the RNG. The key size stays as it was.
		this.random = random;
	}

	/**
	 * Initialise the key generator for an AlgorithmParameterSpec, which must be null.
	 */
	@Override
	public void engineInit(AlgorithmParameterSpec spec, SecureRandom random)
			throws InvalidAlgorithmParameterException {
		// Only a null spec is accepted. The key size is left unchanged.
		if (spec != null) {
			throw new InvalidAlgorithmParameterException(algorithm
					+ " does not accept an AlgorithmParameterSpec");
		}
		this.random = random;
	}
}
