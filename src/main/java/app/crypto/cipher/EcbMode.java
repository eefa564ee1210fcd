/*
 * ECB mode: each full block passes through the block cipher on its own, with no IV and no chaining
 * state to reset.
 */
package app.crypto.cipher;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import crypto.padding.Padding;

public class EcbMode extends BlockMode {
	public EcbMode(int opMode, BlockCipherEngine cipher, Padding padding) {
		super(opMode, cipher, padding);
	}

	@Override
	public byte[] getIV() {
		return null;
	}

	@Override
	public void reset() {}

	/**
	 * Any opMode other than ENCRYPT_MODE decrypts; a wrong-sized block becomes
	 * IllegalStateException.
	 */
	@Override
	public byte[] process() {try {return opMode == Cipher.ENCRYPT_MODE ? cipher.encryptBlock(buffer) : cipher.decryptBlock(buffer);} catch (IllegalBlockSizeException e) {throw new IllegalStateException("Problem with AbstractBasicMode, not blocking data into appropriate block sizes");}}
}
