package app.crypto.cipher;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import crypto.padding.NoPadding;

/**
 * Cipher feedback (CFB) mode with segments of segmentSize bytes: each segment is XORed with the head
 * of the encrypted shift register, and the ciphertext segment is shifted into the register.
 */
public class CfbMode extends BlockMode {
	public byte[] iv;
	public byte[] register;

	public CfbMode(int opMode, BlockCipherEngine cipher, int segmentSize, byte[] iv) {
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
			byte[] out = CbcMode.xor(buffer, cipher.encryptBlock(register), blockSize);
			shift(register, opMode == Cipher.ENCRYPT_MODE ? out : buffer, blockSize);
			return out;
		} catch (IllegalBlockSizeException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	/** Drops the first n bytes of register and appends the n bytes of segment. */
	public static void shift(byte[] register, byte[] segment, int n) {
		System.arraycopy(register, n, register, 0, register.length - n);
		System.arraycopy(segment, 0, register, register.length - n, n);
	}
}
