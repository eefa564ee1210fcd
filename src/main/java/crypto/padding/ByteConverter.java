/*
 * Static byte helpers: big- and little-endian reads, int-to-byte packing, XOR of arrays and spaced
 * hex dumps. The int[] and two-dimensional hex variants flatten their input into one byte array
 * and then pass it to toHexString(byte[]).
 */
package crypto.padding;

public class ByteConverter
{
	public static int toUnsigned(byte b)
	{
		// Maps a signed byte into 0..255; for example, -1 gives 255.
		int val = b;
		if (b < 0)
			val += 256;
		return val;
	}

	public static int readInt(byte[] b, int offset)
	{
		// Big-endian read of four bytes from offset: 12 34 56 78 gives 0x12345678.
		return (b[offset++] & 0xFF) << 24 | (b[offset++] & 0xFF) << 16 | (b[offset++] & 0xFF) << 8 | (b[offset++] & 0xFF) << 0;
	}

	public static String toHexString(byte[] b)
	{
		StringBuffer ss = new StringBuffer();
		if (b == null)
			ss.append("null");
		else
		{
			boolean odd = true;
			for (int i = 0; i < b.length; i++)
			{
				int k = b[i];
	
				if (k < 0)
					k += 256;
	
				// Same pairing as ByteUtils.toHex, a space before every other byte; a null array
				// prints as the word null.
				if (odd)
					ss.append(' ');
				odd = !odd;
				String S = Integer.toHexString(k);
				if (S.length() == 1)
					ss.append('0');
				ss.append(S);
			}
		}
		return ss.toString();
	}

	public static String toHexString(int[] ints)
	{
		return toHexString(toBytes(ints));
	}

	public static String interleaveToHex(byte[][] blocks)
	{
		// Every row must be at least as long as the first. Output goes column by column, so
		// {1,2},{3,4} gives 1,3,2,4.
		byte[] concat = new byte[blocks[0].length * blocks.length];
		for (int x = 0; x < blocks[0].length; x++)
			for (int y = 0; y < blocks.length; y++)
				concat[blocks.length * x + y] = blocks[y][x];
		return toHexString(concat);
	}
	
	public static byte[] toBytes(int value)
	{
		byte[] b = new byte[4];
		b[0] = (byte)((value >> 24) & 0xFF);
		b[1] = (byte)((value >> 16) & 0xFF);
		b[2] = (byte)((value >> 8) & 0xFF);
		b[3] = (byte)(value & 0xFF);
		return b;
	}
	
	public static byte[] toBytes(int hi, int lo)
	{
		// Eight bytes, big-endian, with hi first and then lo.
		byte[] b = new byte[8];
		b[0] = (byte)((hi >> 24) & 0xFF);
		b[1] = (byte)((hi >> 16) & 0xFF);
		b[2] = (byte)((hi >> 8) & 0xFF);
		b[3] = (byte)(hi & 0xFF);
		b[4] = (byte)((lo >> 24) & 0xFF);
		b[5] = (byte)((lo >> 16) & 0xFF);
		b[6] = (byte)((lo >> 8) & 0xFF);
		b[7] = (byte)(lo & 0xFF);
		return b;
	}

	/**
	 * Only the low 16 bits of each argument are kept, low byte first: A=0x1234 gives b[0]=0x34 and
	 * b[1]=0x12.
	 */
	public static byte[] toBytes(int A, int B, int C, int D)
	{
		byte[] b = new byte[8];
		b[1] = (byte)((A >>> 8) & 0xFF);
		b[0] = (byte)(A & 0xFF);
		b[3] = (byte)((B >>> 8) & 0xFF);
		b[2] = (byte)(B & 0xFF);
		b[5] = (byte)((C >>> 8) & 0xFF);
		b[4] = (byte)((C & 0xFF));
		b[7] = (byte)((D >>> 8) & 0xFF);
		b[6] = (byte)(D & 0xFF);
		return b;
	}

	public static byte[] xor(byte[] a, byte[] b)
	{
		// XORs the common prefix, then copies the longer array's tail unchanged, so {1,2,3} xor
		// {1} gives {0,2,3}.
		byte[] result = new byte[Math.max(a.length, b.length)];
		int min = Math.min(a.length, b.length);

		for (int i = 0; i < min; i++)
			result[i] = (byte) (a[i] ^ b[i]);

		if (a.length > b.length)
			System.arraycopy(a, min, result, min, result.length - min);
		else
		if (b.length > a.length)
			System.arraycopy(b, min, result, min, result.length - min);
		
		return result;
	}

	public static int readShortLE(byte bLength[], int iOffset)
	{
		// Little-endian 16-bit read: bytes 34 12 give 0x1234.
		return ((bLength[iOffset] & 0xFF)) | ((bLength[iOffset + 1] & 0xFF) << 8);
	}
	
	public static long readLong(byte[] a)
	{
		long value;
		
		value = (long)(a[0] & 0xFF) << 56 | (long)(a[1] & 0xFF) << 48 | (long)(a[2] & 0xFF) << 40 | (long)(a[3] & 0xFF) << 32 |
		        (long)(a[4] & 0xFF) << 24 | (long)(a[5] & 0xFF) << 16 | (long)(a[6] & 0xFF) << 8  | (long)(a[7] & 0xFF);

		return value;
	}

	public static String concatToHex(byte[][] a)
	{
		// Rows are laid end to end, each contributing its first a[0].length bytes, so {1,2},{3,4}
		// gives 1,2,3,4.
		byte[] b = new byte[a.length * a[0].length];
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j < a[0].length; j++)
				b[a[0].length * i + j] = a[i][j];
		return toHexString(b);
	}

	public static byte[] toBytes(int[] ints)
	{
		byte[] b = new byte[ints.length * 4];
		for (int i = 0; i < ints.length; i++)
		{
			byte[] temp = toBytes(ints[i]);
			System.arraycopy(temp, 0, b, i * 4, temp.length);
		}
		return b;
	}

}
