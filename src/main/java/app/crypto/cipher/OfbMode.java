package app.crypto.cipher;

import javax.crypto.IllegalBlockSizeException;

import crypto.padding.NoPadding;

/**
 * Output feedback (OFB) mode with segments of segmentSize bytes: the shift register is encrypted
 * again and again, and the head of each result is XORed with a segment and shifted back into the
 * register. Encryption and decryption are the same.
 */
public class OfbMode extends BlockMode {
	public byte[] iv;
	public byte[] register;

	public OfbMode(int opMode, BlockCipherEngine cipher, int segmentSize, byte[] iv) {
		super(opMode, cipher, new NoPadding());
		this.blockSize = segmentSize;
		this.iv = iv.clone();
		reset();
	}

	@Override
	public byte[] getIV() {
		return iv.clone();
	}

	@Override
	public void reset() {
		register = iv.clone();
		pending = new byte[0];
	}

	@Override
	public byte[] process() {
		try {
			byte[] stream = cipher.encryptBlock(register);
			CfbMode.shift(register, stream, blockSize);
			return CbcMode.xor(buffer, stream, blockSize);
		} catch (IllegalBlockSizeException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
}
