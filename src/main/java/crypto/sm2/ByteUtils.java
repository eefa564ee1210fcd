/*
 * Static helpers that convert between byte arrays, hexadecimal and binary strings, ints, longs and
 * BigIntegers for the SM2 code. No method keeps state; the two digit tables are the only shared
 * data, read by encodeHex through the bytesToHexChars and bytesToHex wrappers. Hex parsing comes
 * at different strictness levels: hexCharsToBytes and hexToBytesStrict reject odd lengths and
 * throw on bad digits, while hexToBytes and hexToInt map non-hex characters to some value without
 * throwing.
 */
package crypto.sm2;

import java.math.BigInteger;

import xyz.liut.logcat.L;

public class ByteUtils {
	public static final char[] LOWER_HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
			'b', 'c', 'd', 'e', 'f' };

	public static final char[] UPPER_HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
			'B', 'C', 'D', 'E', 'F' };
	
	// 将byte（内容是16进制的byte）打印位真正的16进制
	public static void printHex(byte[] b) {
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF turns a negative byte into 0–255, so toHexString gives at most two
			// digits: -1 prints as FF, not FFFFFFFF.
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			System.out.print("0x" + hex.toUpperCase() + ",");
		}
		System.out.println("");
	}

	public static byte hexDigitToByte(char c) {
		// Looks up the position in an uppercase-only table, so 'A' gives 10 but 'a' or any other
		// character gives -1; hexToBytes uppercases its input before calling this.
		byte b = (byte) "0123456789ABCDEF".indexOf(c);

		return b;
	}



	public static int parseDecimalOrDefault(String str, int defaultValue) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int parseHexDigit(char c, int charIndex) {
		// Character.digit accepts both letter cases and returns -1 for anything else, which
		// becomes an exception naming the character and its index.
		int digit = Character.digit(c, 16);
		if (digit == -1) {
			throw new RuntimeException("Illegal hexadecimal character " + c + " at index " + charIndex);
		}
		return digit;
	}

	public static int parseIntOrDefault(String str, int defaultValue, int radix) {
		try {
			return Integer.parseInt(str, radix);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}


	/**
	 * 将int型数字转成16进制字符串
	 */
	public static String intToHex(int n) {
		// toHexString treats n as unsigned, so negatives give eight digits. An odd-length result
		// such as "F" for 15 becomes "0F", so it always splits into whole bytes.
		String hex = Integer.toHexString(n);
		// 奇数位时前面补0
		return (hex.length() % 2 == 1 ? "0" + hex : hex).toUpperCase();
	}

	/**
	 * 将int型数字转成16进制字符串，并以length为基准补齐位数
	 */
	public static String intToHex(int n, int length) {
		String hex = Integer.toHexString(n);
		// After the padding to even length and uppercasing, padLeft zero-fills to length or cuts
		// to the first length characters; intToHex(255, 4) gives "00FF".
		return padLeft((hex.length() % 2 == 1 ? "0" + hex : hex).toUpperCase(), length);
	}

	public static BigInteger toUnsignedBigInteger(byte[] a) {
		// BigInteger reads the array as two's complement, so a first byte with its top bit set
		// would give a negative number; a prepended zero byte keeps it positive, so {0xFF} becomes
		// 255. An empty array fails on a[0].
		if (a[0] < 0) {
			byte[] b = new byte[a.length + 1];
			b[0] = 0x00;
			System.arraycopy(a, 0, b, 1, a.length);
			a = b;
		}

		return new BigInteger(a);
	}

	public static byte[] longToBytes(long a) {
		byte[] b = new byte[Long.BYTES];
		for (int i = 0; i < Long.BYTES; i++) {
			// Byte i holds bits 8i to 8i+7, so the result is little-endian: 1L becomes
			// {1,0,0,0,0,0,0,0}.
			b[i] = (byte) ((a >> i * 8) & 0xFF);
		}
		return b;
	}

	public static char[] bytesToHexChars(byte[] bytes, boolean lowercase) {
		return encodeHex(bytes, lowercase ? LOWER_HEX_DIGITS : UPPER_HEX_DIGITS);
	}

	public static char[] bytesToLowerHexChars(byte[] bytes) {
		return bytesToHexChars(bytes, true);
	}

	public static byte[] toBytes32(BigInteger bigInteger) {
		if (bigInteger == null) {
			return null;
		}

		byte[] arrayB;

		// toByteArray is signed and minimal, so a 256-bit value with its top bit set comes out as
		// 33 bytes with a leading zero sign byte, which is dropped here. Shorter encodings are
		// left-padded with zeros to 32 bytes. Null gives null.
		if (bigInteger.toByteArray().length == 33) {
			arrayB = new byte[32];
			System.arraycopy(bigInteger.toByteArray(), 1, arrayB, 0, 32);
		} else if (bigInteger.toByteArray().length == 32) {
			arrayB = bigInteger.toByteArray();
		} else {
			arrayB = new byte[32];
			for (int i = 0; i < 32 - bigInteger.toByteArray().length; i++) {
				arrayB[i] = 0;
			}
			System.arraycopy(bigInteger.toByteArray(), 0, arrayB, 32 - bigInteger.toByteArray().length,
					bigInteger.toByteArray().length);
		}

		return arrayB;

	}

	public static char[] encodeHex(byte[] bytes, char[] hexDigits) {
		int length = bytes.length;
		char[] chars = new char[length << 1];
		int index = 0;

		for (int i = 0; i < length; i++) {
			// High nibble first, then low: 0x3C becomes '3','C'.
			chars[index++] = hexDigits[(bytes[i] & 0xF0) >>> 4];
			chars[index++] = hexDigits[bytes[i] & 0x0F];
		}

		return chars;
	}

	public static String encodeHexString(byte[] bytes, char[] hexDigits) {
		return new String(encodeHex(bytes, hexDigits));
	}

	public static byte[] copyRange(byte[] src, int from, int to) {
		// to is the number of bytes copied, not an end index: copyRange(src, 2, 3) returns src[2],
		// src[3], src[4].
		byte[] copy = new byte[to];
		for (int i = 0; i < to; i++) {
			copy[i] = src[i + from];
		}
		return copy;
	}

	public static byte[] hexCharsToBytes(char[] hex) {
		int len = hex.length;

		// An odd length would leave half a byte, so it is rejected before len/2 bytes are
		// allocated.
		if ((len & 0x01) != 0) {
			throw new RuntimeException("Odd number of characters.");
		}

		byte[] out = new byte[len >> 1];

		// 两个字符表示一个字节，十进制的取值范围为：0-255，二进制数表示范围：00000000-11111111
		for (int i = 0, j = 0; j < len; i++) {
			// j advances twice per output byte, and the first digit is shifted into the high
			// nibble: "7F" gives 0x70 | 0x0F.
			int f = parseHexDigit(hex[j], j) << 4;
			j++;
			f = f | parseHexDigit(hex[j], j);
			j++;
			out[i] = (byte) (f & 0xFF);
		}

		return out;
	}

	public static String bytesToHex(byte[] bytes, boolean lowercase) {
		return encodeHexString(bytes, lowercase ? LOWER_HEX_DIGITS : UPPER_HEX_DIGITS);
	}

	public static String bytesToLowerHex(byte[] bytes) {
		return bytesToHex(bytes, true);
	}

	public static String bytesToUpperHex(byte[] bytes) {
		// Goes through bytesToHexDigits rather than encodeHex, but yields the same uppercase
		// string with two digits per byte.
		return bytesToHexDigits(bytes, true);
	}

	public static byte[] intToLeBytes(int a) {
		byte[] arrayB = new byte[4];
		// Least significant byte first, and leBytesToInt reverses it: 0x12345678 becomes
		// {0x78,0x56,0x34,0x12} and back.
		arrayB[0] = (byte) ((a >> 0) & 0xff);
		arrayB[1] = (byte) ((a >> 8) & 0xff);
		arrayB[2] = (byte) ((a >> 16) & 0xff);
		arrayB[3] = (byte) ((a >> 24) & 0xff);
		return arrayB;
	}

	public static int leBytesToInt(byte[] arrayB) {
		int a = 0;
		// Each byte is masked before the shift so its sign bit does not spread into the higher
		// bits of a.
		a = a | (arrayB[0] & 0xff) << 0;
		a = a | (arrayB[1] & 0xff) << 8;
		a = a | (arrayB[2] & 0xff) << 16;
		a = a | (arrayB[3] & 0xff) << 24;
		return a;
	}

	/**
	 * 将字符转和数字成Ascii值
	 */
	public static String textToHex(String txt) {
		int txtLength = txt.length();
		String s = "";
		for (int j = 0; j < txtLength; j++) {
			// Code points are appended without padding, so 'A' gives "41" but a newline gives just
			// "a"; the output cannot always be split back into fixed-width groups.
			s += Integer.toHexString(txt.charAt(j));
		}

		return s;
	}

	public static String bytesToHexLogged(byte[] b) {
		StringBuilder result = new StringBuilder();

		L.d("test", "byteToHex:" + b.length);

		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				result.append("0").append(hex);
			} else {
				result.append(hex);
			}
		}
		return result.toString().toLowerCase();
	}

	public static String hexStringToText(String hex) {
		String asciiCh = "";
		// Reads non-overlapping two-character pairs, ignoring an odd trailing character; "4142"
		// gives "AB".
		for (int i = 0; i < hex.length() / 2; i++) {
			int k = i * 2;
			asciiCh += (char) ByteUtils.hexToInt(hex.substring(k, k + 2));
		}
		return asciiCh;
	}

	/**
	 * 按chunkSize个16进制字符一组转成字符
	 */
	public static String hexStringToText(String hex, int chunkSize) {
		// Each group of chunkSize hex characters becomes one char through hexToInt, and any
		// shorter remainder is dropped; with chunkSize 4, "00410042" gives "AB".
		int count = hex.length() / chunkSize;
		String text = "";
		int i = 0;
		while (i < count) {
			int start = i * chunkSize;
			i++;
			text = text + (char) ByteUtils.hexToInt(hex.substring(start, i * chunkSize));
		}
		return text;
	}

	/*
	 * 以length为基准用0补齐位数
	 */
	public static String padLeft(String src, int length) {
		String j = "";
		// When src is already longer than length, no zeros are added and substring keeps only its
		// first length characters.
		for (int i = 0; i < length - src.length(); i++) {
			j += "0";
		}
		String result = j + src;
		return result.substring(0, length);
	}

	/**
	 * 将字节一个个拼接成一个字符串
	 */
	public static String bytesToHexLower(byte[] b) {
		if (b == null) {
			throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
		}
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			stmp = Integer.toHexString(b[n] & 0xFF);
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
		}
		hs = hs.toLowerCase();
		return hs;
	}

	/**
	 * 有数字表示成16进制（字符串）
	 */
	public static String bytesToHexDigits(byte[] bytes, boolean toUpperCase) {
		String hexString = "";
		for (int i = 0; i < bytes.length; i++) {
			// Adding 0x100 forces three hex digits, such as "10a" for 10, and substring(1) keeps
			// the last two, giving a zero-padded byte.
			hexString += Integer.toString((bytes[i] & 0xFF) + 0x100, 16).substring(1);
		}

		return toUpperCase ? hexString.toUpperCase() : hexString;
	}

	/** 十六进制转二进制 */
	public static String hexToBinary(String hex) {
		//hex转2进制的int
		hex = hex.toUpperCase();
		int hexLength = hex.length();
		String binaryVal = "";
		for (int j = 0; j < hexLength; j++) {
			// Characters outside 0-9 and A-F match no case and are skipped, adding no bits.
			switch (hex.charAt(j)) {
				case '0':
					binaryVal += "0000";
					break;
				case '1':
					binaryVal += "0001";
					break;
				case '2':
					binaryVal += "0010";
					break;
				case '3':
					binaryVal += "0011";
					break;
				case '4':
					binaryVal += "0100";
					break;
				case '5':
					binaryVal += "0101";
					break;
				case '6':
					binaryVal += "0110";
					break;
				case '7':
					binaryVal += "0111";
					break;
				case '8':
					binaryVal += "1000";
					break;
				case '9':
					binaryVal += "1001";
					break;
				case 'A':
					binaryVal += "1010";
					break;
				case 'B':
					binaryVal += "1011";
					break;
				case 'C':
					binaryVal += "1100";
					break;
				case 'D':
					binaryVal += "1101";
					break;
				case 'E':
					binaryVal += "1110";
					break;
				case 'F':
					binaryVal += "1111";
					break;
			}
		}

		return binaryVal;
	}

	/** 二进制转整数 */
	public static int binaryToInt(String binary) {
		//二进制转10进制的int
		int bitLength = binary.length();
		int iVal = 0;
		for (int j = bitLength; j > 0; j--) {
			// Walks from the last character, weighting each bit by a power of two of its distance
			// from the end; subtracting 48 turns '0' and '1' into 0 and 1. "101" gives 5.
			iVal += (binary.charAt(j - 1) - 48) * Math.pow(2, bitLength - j);
		}

		return iVal;
	}

	/** 十六进制转整数 */
	public static int hexToInt(String hexStr) {
		//16进制转10进制的int
		hexStr = hexStr.toUpperCase();
		int bitLength = hexStr.length();
		int j = bitLength;
		int iVal = 0;
		while (j > 0) {
			int ascValue = hexStr.charAt(j - 1);

			// Digits subtract 48 and, after uppercasing, letters subtract 55 so 'A' is 10; "1F"
			// gives 31. The compound += casts the double sum back to int, so values above
			// Integer.MAX_VALUE, such as "FFFFFFFF", stop at that maximum.
			if (ascValue >= 48 && ascValue <= 57) {
				ascValue = ascValue - 48;
			} else {
				ascValue = ascValue - 55;
			}

			iVal += ascValue * Math.pow(16, bitLength - j);
			j--;
		}
		return iVal;
	}

	/**
	 * 将16进制字符串转换成byte[]
	 */
	public static byte[] hexToBytesStrict(String s) throws IllegalArgumentException {
		if (s.length() % 2 != 0) {
			throw new IllegalArgumentException();
		}
		char[] hexC = s.toCharArray();
		byte[] hexB = new byte[s.length() / 2];
		int t = 0;

		for (int n = 0; n < s.length(); n++) {
			String output = "";
			// The extra n++ makes the loop step two characters at a time; Integer.parseInt throws
			// NumberFormatException on a non-hex pair.
			output = output + hexC[n] + hexC[n + 1];
			n++;

			int high = Integer.parseInt(output, 16) & 0xff;
			hexB[t] = new Integer(high).byteValue();
			t++;
		}
		return hexB;

	}

	/**
	 * 将16进制字符串转换成byte[]
	 */
	public static byte[] hexToBytes(String hex) {

		// Null and empty input both return null rather than an empty array.
		if (hex == null || hex.equals("")) {
			return null;

		}

		hex = hex.toUpperCase();
		int len = (hex.length() / 2);
		byte[] result = new byte[len];
		char[] achar = hex.toCharArray();

		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			// The high digit is shifted four bits left and ORed with the low one; len rounds down,
			// so an odd trailing character is ignored.
			result[i] = (byte) (hexDigitToByte(achar[pos]) << 4 | hexDigitToByte(achar[pos + 1]));

		}

		return result;

	}

	public static String bytesToLatin1(byte[] bytes) {
		int length = bytes.length;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// Each byte maps to the char with the same unsigned value, 0–255.
			sb.append((char) (bytes[i] & 0xFF));
		}
		return sb.toString();
	}
}
