package app.crypto.cipher;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import crypto.padding.NoPadding;
import crypto.padding.Padding;

/**
 * A mode of operation over a BlockCipherEngine cipher. Input is cut into blocks of getBlockSize() bytes; each is
 * put in buffer and process() returns its output. Encryption pads the last input in doFinal;
 * decryption keeps the last whole block back until doFinal, where the padding is taken off.
 */
public abstract class BlockMode {
	public int opMode;
	public BlockCipherEngine cipher;
	public Padding padding;
	/** The block process() works on. */
	public byte[] buffer;
	public int blockSize;
	/** Input not processed yet, shorter than a block (or the block kept back for unpadding). */
	public byte[] pending = new byte[0];

	public BlockMode(int opMode, BlockCipherEngine cipher, Padding padding) {
		this.opMode = opMode;
		this.cipher = cipher;
		this.padding = padding;
		this.blockSize = cipher.getBlockSize();
	}

	public abstract byte[] getIV();

	public abstract void reset();

	public abstract byte[] process();

	public int getBlockSize() {
		return blockSize;
	}

	public boolean keepsLastBlock() {
		return opMode != Cipher.ENCRYPT_MODE && !(padding instanceof NoPadding);
	}

	public int getUpdateOutputSize(int inputLength) {
		int total = pending.length + inputLength;
		int n = total - total % blockSize;
		return keepsLastBlock() && n == total && n > 0 ? n - blockSize : n;
	}

	public int getOutputSize(int inputLength) {
		int total = pending.length + inputLength;
		if (opMode == Cipher.ENCRYPT_MODE && !(padding instanceof NoPadding))
			return total + blockSize - total % blockSize;
		return total;
	}

	public byte[] update(byte[] input) {
		byte[] data = concat(pending, input);
		int n = getUpdateOutputSize(input.length);
		pending = Arrays.copyOfRange(data, n, data.length);
		return processBlocks(data, n);
	}

	public byte[] doFinal(byte[] input) throws BadPaddingException, IllegalBlockSizeException {
		byte[] data = concat(pending, input);
		pending = new byte[0];
		if (opMode == Cipher.ENCRYPT_MODE) {
			byte[] padded = padding.pad(data, blockSize);
			return processBlocks(padded, padded.length);
		}
		if (data.length % blockSize != 0)
			throw new IllegalBlockSizeException("Input length must be a multiple of " + blockSize + " when decrypting");
		return padding.unpad(processBlocks(data, data.length));
	}

	public byte[] processBlocks(byte[] data, int length) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(length);
		for (int i = 0; i < length; i += blockSize) {
			buffer = Arrays.copyOfRange(data, i, i + blockSize);
			out.write(process(), 0, blockSize);
		}
		return out.toByteArray();
	}

	public static byte[] concat(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
