package app.crypto.cipher;

import java.security.InvalidKeyException;

import javax.crypto.IllegalBlockSizeException;

/**
 * Implementation of DESede.
 */
public class DesEdeEngine implements BlockCipherEngine {
	/**
	 * Block size in bytes; all three DES stages use 8-byte blocks.
	 */
	public static final int BLOCK_SIZE = 8;
	public DesEngine
				des1 = new DesEngine(),
				des2 = new DesEngine(),
				des3 = new DesEngine();

	/**
	 * Leaves the engines without a key; call setKey before processing blocks.
	 */
	public DesEdeEngine() {}

	public DesEdeEngine(byte[] key) throws InvalidKeyException {
		setKey(key);
	}

	/**
	 * Return the block size of Des
	 *
	 * @return int block size of Des (8 bytes)
	 */
	@Override
	public int getBlockSize() {
		return BLOCK_SIZE;
	}

	/**
	 * Initialize the DesEde cipher with a key.  The key should be exactly 24
	 * bytes in length.
	 *
	 * @param key byte[] the key
	 */
	@Override
	public void setKey(byte[] key) throws InvalidKeyException {
		// A DesEde key must be 24 bytes
		if (key.length != 24)
			throw new InvalidKeyException("DESede needs a 192 bit key, which it converts to 168 bits");

		// Each 8-byte third of the key goes to one Des engine
		byte[] smallKey = new byte[BLOCK_SIZE];

		// initialize each of the three Des encryption engines with the appropriate key
		System.arraycopy(key, 0, smallKey, 0, BLOCK_SIZE);
		des1.setKey(smallKey);
		// Bytes 8-15 key des2 and bytes 16-23 key des3, with smallKey refilled for each.
		System.arraycopy(key, 8, smallKey, 0, BLOCK_SIZE);
		des2.setKey(smallKey);
		System.arraycopy(key, 16, smallKey, 0, BLOCK_SIZE);
		des3.setKey(smallKey);
	}

	/**
	 * Encrypt one block of data.  Encryption of a block is a three step process:  Encrypt
	 * with <code>des1</code>, decrypt with <code>des2</code>, then encrypt with
	 * <code>des3</code>.
	 *
	 * @param cleartext byte[] the clear text block to encrypt
	 * @return byte[] the encrypted data
	 */
	@Override
	public byte[] encryptBlock(byte[] cleartext) throws IllegalBlockSizeException {
		// Only single 8-byte blocks; the caller does padding and chaining.
		if (cleartext.length != 8)
			throw new IllegalBlockSizeException("DESede operates on 64 bit blocks");
		// If all three thirds of the key are equal, this reduces to single DES.
		return des3.encryptBlock(des2.decryptBlock(des1.encryptBlock(cleartext)));
	}

	/**
	 * Decrypt a block of data.  Decryption of a block is a three step process:  Decrypt
	 * with <code>des3</code>, encrypt with <code>des2</code>, then decrypt with
	 * <code>des1</code>.
	 *
	 * @param ciphertext byte[] the cipher text block to decrypt
	 * @return byte[] the decrypted data
	 */
	@Override
	public byte[] decryptBlock(byte[] ciphertext) throws IllegalBlockSizeException {
		if (ciphertext.length != 8)
			throw new IllegalBlockSizeException("DESede operates on 64 bit blocks");
		// Exact inverse of encryptBlock, undoing the stages in reverse order.
		return des1.decryptBlock(des2.encryptBlock(des3.decryptBlock(ciphertext)));
	}

	@Override
	public String getAlgorithm() {
		return "DESede";
	}
}
