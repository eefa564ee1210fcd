/*
 * Implements CBC over BlockMode. processBlocks hands each block to process, which chains through
 * chain, starting from a private copy of the IV that reset restores.
 */
package app.crypto.cipher;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import crypto.padding.Padding;

/**
 * Cipher block chaining: each plaintext block is XORed with the previous ciphertext block (the IV
 * for the first) before it is encrypted.
 */
public class CbcMode extends BlockMode {
	public byte[] iv;
	public byte[] chain;

	public CbcMode(int opMode, BlockCipherEngine cipher, Padding padding, byte[] iv) {
		super(opMode, cipher, padding);
		// Copied so that later changes to the caller's array cannot alter the IV.
		this.iv = iv.clone();
		reset();
	}

	@Override
	public byte[] getIV() {
		return iv.clone();
	}

	@Override
	public void reset() {
		chain = iv.clone();
		pending = new byte[0];
	}

	@Override
	public byte[] process() {
		try {
			if (opMode == Cipher.ENCRYPT_MODE) {
				chain = cipher.encryptBlock(xor(buffer, chain, blockSize));
				return chain;
			}
			byte[] plain = xor(cipher.decryptBlock(buffer), chain, blockSize);
			// Decryption chains on the ciphertext block. buffer is a fresh copy for each block
			// from processBlocks, so keeping the reference is enough.
			chain = buffer;
			return plain;
		} catch (IllegalBlockSizeException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	public static byte[] xor(byte[] a, byte[] b, int length) {
		byte[] c = new byte[length];
		for (int i = 0; i < length; i++)
			c[i] = (byte) (a[i] ^ b[i]);
		return c;
	}
}
