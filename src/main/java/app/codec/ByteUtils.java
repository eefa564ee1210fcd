/*
 * Formats bytes as spaced hex text and turns a BigInteger into an unsigned, zero-left-padded byte
 * array of a fixed length.
 */
package app.codec;

import java.math.BigInteger;

import javax.crypto.IllegalBlockSizeException;

public class ByteUtils {
	public static String toHex(byte[] b) {
		StringBuffer ss = new StringBuffer();
		boolean odd = true;
		for (int i = 0; i < b.length; i++) {
			int k = b[i];

			if (k < 0)
				k += 256;
			String S = Integer.toHexString(k);

			// A space precedes every other byte, starting with the first, so {1,2,3} prints as "
			// 0102 03".
			if (odd)
				ss.append(' ');
			odd = !odd;
			if (S.length() == 1)
				ss.append('0');
			ss.append(Integer.toHexString(k));
		}
		return ss.toString();
	}

	public static byte[] toFixedLengthBytes(BigInteger num, int length)
			throws IllegalBlockSizeException {
		byte[] b = num.toByteArray();

		// Drops the sign byte that toByteArray adds when the top bit is set; for example, 255
		// gives {0,-1}.
		if (b[0] == 0) {
			byte[] b2 = new byte[b.length - 1];
			System.arraycopy(b, 1, b2, 0, b2.length);
			b = b2;
		}
		if (b.length > length)
			throw new IllegalBlockSizeException("Block too large");
		if (b.length == length)
			return b;
		byte[] result = new byte[length];
		// Right-aligns the magnitude: 255 with length 4 gives 00 00 00 FF.
		System.arraycopy(b, 0, result, length - b.length, b.length);
		return result;
	}

}
