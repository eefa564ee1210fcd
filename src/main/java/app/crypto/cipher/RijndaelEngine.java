/*
 * Adapts bouncycastle's AES engine to BlockCipherEngine the same way DesEngine does. One instance
 * per direction is keyed together in setKey, and blocks are checked and processed by
 * DesEngine.crypt.
 */
package app.crypto.cipher;

import java.security.InvalidKeyException;

import javax.crypto.IllegalBlockSizeException;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Rijndael with 16-byte blocks (AES) and 16, 24 or 32-byte keys; the block work is done by
 * bouncycastle's AES engine.
 */
public class RijndaelEngine implements BlockCipherEngine {
	public static final int BLOCK_SIZE = 16;
	public org.bouncycastle.crypto.BlockCipher encryptor = AESEngine.newInstance(), decryptor = AESEngine.newInstance();

	@Override
	public int getBlockSize() {
		return BLOCK_SIZE;
	}

	@Override
	public void setKey(byte[] key) throws InvalidKeyException {
		// Any other length is rejected before either engine is touched, so a failed call leaves
		// the previous key in place.
		if (key.length != 16 && key.length != 24 && key.length != 32)
			throw new InvalidKeyException("Rijndael keys must be 128, 192, or 256 bits in length");
		encryptor.init(true, new KeyParameter(key));
		decryptor.init(false, new KeyParameter(key));
	}

	@Override
	public byte[] encryptBlock(byte[] block) throws IllegalBlockSizeException {
		// crypt enforces the 16-byte block and returns a new array.
		return DesEngine.crypt(encryptor, block);
	}

	@Override
	public byte[] decryptBlock(byte[] block) throws IllegalBlockSizeException {
		return DesEngine.crypt(decryptor, block);
	}

	@Override
	public String getAlgorithm() {
		return "Rijndael";
	}
}
