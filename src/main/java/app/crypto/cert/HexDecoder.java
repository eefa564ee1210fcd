/*
 * Turns a string of hexadecimal digit characters into bytes using a lookup table built once at
 * class load; whitespace may appear anywhere, even between the two digits of one byte.
 */
package app.crypto.cert;

import java.io.ByteArrayOutputStream;

/**
 * 十六进制解码器
 */
public class HexDecoder {

	/**
	 * The position of each entry is the value that entry decodes to.
	 */
	public static final byte DIGITS[] = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102 };
    /**
     * Indexed by character code; every slot not set below stays 0, so an unlisted character under
     * 0x80 decodes as 0, while a code of 0x80 or more throws ArrayIndexOutOfBoundsException.
     */
    public static final byte DECODE_TABLE[] = new byte[0x80];
    
    static 
    {
        for (int i = 0; i < DIGITS.length; i++)
            DECODE_TABLE[DIGITS[i]] = (byte)i;

        // 大写字母与小写字母解码结果相同
        DECODE_TABLE[65] = DECODE_TABLE[97];
        DECODE_TABLE[66] = DECODE_TABLE[98];
        DECODE_TABLE[67] = DECODE_TABLE[99];
        DECODE_TABLE[68] = DECODE_TABLE[100];
        DECODE_TABLE[69] = DECODE_TABLE[101];
        DECODE_TABLE[70] = DECODE_TABLE[102];
    }
    
    /**
	 * 是否空字符
	 * @param c 字符
	 * @return 布尔值
	 */
    public static boolean isWhitespace(char c) {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }
    
    /**
     * 十六进制字符串转换为字节数组 
     * @param s 十六进制字符串
     * @return 字节数组
     */
    public static byte[] decode(String s) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        int finished = s.length();
        for (int p = 0; p < finished; p++) {
            // skip whitespace
            while (p < finished && isWhitespace(s.charAt(p))) {
                p++;
            }
            if (p >= finished) {
                break;
            }

            int high = DECODE_TABLE[s.charAt(p++)];

            // skip whitespace
            while (p < finished && isWhitespace(s.charAt(p))) {
                p++;
            }

            // A lone digit left after skipping whitespace is rejected rather than padded.
            if (p >= finished) {
                throw new IllegalArgumentException("odd number of hex digits");
            }
            int low = DECODE_TABLE[s.charAt(p)];

            // For example, high 1 and low 15 give (1 << 4) | 15 = 31; the for loop's own p++ then
            // steps past the low digit.
            bout.write((high<<4)|low);            
        }

        return bout.toByteArray();
    }
}
