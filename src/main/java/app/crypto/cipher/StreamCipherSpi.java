/*
 * Adapts a CipherEngine to the JCE CipherSpi contract for stream ciphers, reporting output length
 * equal to input length. engineInit checks the key algorithm, sets the engine's operation mode,
 * and keys it, with the IV when an IvParameterSpec is given. engineUpdate feeds input slices
 * through engine.update, and engineDoFinal does the same and then resets the engine. The operation
 * mode lives in the engine, so wrap and unwrap switch it to encrypt or decrypt around their call.
 * Modes and padding are refused.
 */
package app.crypto.cipher;

import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import app.belvano.log.Builders;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StreamCipherSpi extends CipherSpi {
	/**
	 * IV from the last IvParameterSpec given to engineInit, returned by engineGetIV; an init
	 * without one leaves it unchanged.
	 */
	public byte[] iv;
	/**
	 * Holds the operation mode itself, so the state checks here ask engine.getOpMode().
	 */
	public CipherEngine engine;

	public StreamCipherSpi(CipherEngine engine) {
		this.engine = engine;
	}

	@Override
	public int engineDoFinal(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws ShortBufferException {
		// A final call processes like an update, including its output-room check, and then resets
		// the engine.
		int updated = engineUpdate(input, inputOffset, inputLength, output, outputOffset);
		engine.reset();
		return updated;
	}

	@Override
	public byte[] engineDoFinal(byte[] input, int inputOffset, int inputLength) {
		byte[] updated = engineUpdate(input, inputOffset, inputLength);
		engine.reset();
		return updated;
	}

	@Override
	public int engineGetBlockSize() {
		return 8;
	}

	@Override
	public byte[] engineGetIV() {
		return iv;
	}

	@Override
	public int engineGetKeySize(Key key) throws InvalidKeyException {
		return key.getEncoded().length * 8;
	}

	@Override
	public int engineGetOutputSize(int inputLength) {
		// Output length equals input length: 10 bytes in, 10 bytes reported.
		return inputLength;
	}

	@Override
	public AlgorithmParameters engineGetParameters() {
		return null;
	}

	@Override
	public void engineInit(int n, Key key, AlgorithmParameters algorithmParameters, SecureRandom secureRandom) throws InvalidKeyException {
		// The parameters object is not read; init proceeds as with no spec, keying without an IV.
		engineInit(n, key, (AlgorithmParameterSpec)null, secureRandom);
	}

	@Override
	public void engineInit(int opMode, Key key, SecureRandom secureRandom) throws InvalidKeyException {
		engineInit(opMode, key, (AlgorithmParameterSpec)null, secureRandom);
	}

	@Override
	public void engineInit(int n, Key key, AlgorithmParameterSpec algorithmParameterSpec, SecureRandom secureRandom) throws InvalidKeyException {
		if (!(key.getAlgorithm().equalsIgnoreCase(engine.getAlgorithm()))) {
			throw new InvalidKeyException(Builders.newBuilder("Cannot use a ").append(key.getAlgorithm()).append(" key with a ").append(engine.getAlgorithm()).append(" algorithm").toString());
		}

		// The mode goes to the engine as given; WRAP_MODE or UNWRAP_MODE then fail the update
		// check until engineWrap or engineUnwrap switches it.
		engine.setOpMode(n);

		// Only an IvParameterSpec supplies an IV; any other spec, or none, keys the engine without
		// one.
		if (algorithmParameterSpec instanceof IvParameterSpec) {
			iv = ((IvParameterSpec)algorithmParameterSpec).getIV();
			engine.initKeyIv(key.getEncoded(), iv);
		} else {
			engine.initKey(key.getEncoded());
		}
	}

	@Override
	public void engineSetMode(String s) throws NoSuchAlgorithmException {
		throw new NoSuchAlgorithmException("Stream Ciphers do not allow modes");
	}

	@Override
	public void engineSetPadding(String s) throws NoSuchPaddingException {
		throw new NoSuchPaddingException("Stream Ciphers do not allow padding");
	}

	@Override
	public Key engineUnwrap(byte[] data, String algorithm, int type) throws InvalidKeyException, NoSuchAlgorithmException {
		// DECRYPT_MODE lets engineUpdate's check pass; UNWRAP_MODE is set afterwards whatever mode
		// init set.
		engine.setOpMode(Cipher.DECRYPT_MODE);
		byte[] dataDecrypted = engineDoFinal(data, 0, data.length);
		engine.setOpMode(Cipher.UNWRAP_MODE);

		// SECRET_KEY uses the raw bytes; PUBLIC_KEY reads an X.509 encoding and any other type a
		// PKCS#8 encoding through a KeyFactory.
		if (type == Cipher.SECRET_KEY) {
			return new SecretKeySpec(dataDecrypted,algorithm);
		} else if (type == Cipher.PUBLIC_KEY) {

			X509EncodedKeySpec spec = new X509EncodedKeySpec(dataDecrypted);
			KeyFactory factory = KeyFactory.getInstance(algorithm);
			try {
				return factory.generatePublic(spec);
			} catch (InvalidKeySpecException e) {
				throw new InvalidKeyException(e.getMessage());
			}

		} else { // Cipher.PRIVATE_KEY
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(dataDecrypted);
			KeyFactory factory = KeyFactory.getInstance(algorithm);
			try {
				return factory.generatePrivate(spec);
			} catch (InvalidKeySpecException e) {
				throw new InvalidKeyException(e.getMessage());
			}
		}
	}

	@Override
	public int engineUpdate(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws ShortBufferException {
		// The room needed equals inputLength: 16 bytes at outputOffset 4 need an array of at least
		// 20.
		if (output.length - outputOffset < engineGetOutputSize(inputLength)) {
			throw new ShortBufferException("Need " + inputLength + " bytes, had only " + (output.length - outputOffset));
		}
		byte[] u = engineUpdate(input, inputOffset, inputLength);
		System.arraycopy(u, 0, output, outputOffset, u.length);
		return u.length;
	}

	@Override
	public byte[] engineUpdate(byte[] input, int inputOffset, int inputLength) {
		// Only ENCRYPT_MODE or DECRYPT_MODE may process data; WRAP_MODE or UNWRAP_MODE left by
		// init are refused.
		if (engine.getOpMode() != Cipher.ENCRYPT_MODE && engine.getOpMode() != Cipher.DECRYPT_MODE) {throw new IllegalStateException("Cipher not initialized");}
		// engine.update takes a whole array, so a slice is copied out unless it already spans the
		// input.
		if (!(inputOffset == 0 && inputLength == input.length))
		{
			byte[] temp = new byte[inputLength];
			System.arraycopy(input, inputOffset, temp, 0, inputLength);
			input = temp;
		}
		return engine.update(input);
	}

	@Override
	public byte[] engineWrap(Key key) {
		byte[] data = key.getEncoded();
		// Encrypts the key's encoding in one final call, which also resets the engine, then leaves
		// the engine in WRAP_MODE.
		engine.setOpMode(Cipher.ENCRYPT_MODE);
		data = engineDoFinal(data, 0, data.length);
		engine.setOpMode(Cipher.WRAP_MODE);
		return data;
	}
}
