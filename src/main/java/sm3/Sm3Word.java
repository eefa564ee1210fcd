/*
 * Holds one 32-bit value both as four big-endian bytes and as a cached unsigned long, and supplies
 * the bitwise, rotate and add operations that Sm3ObjectDigest uses. Each operation works on
 * toLong() values and returns a new Sm3Word through the long constructor, which keeps only the low
 * 32 bits, so sums wrap mod 2^32.
 */
package sm3;

import java.math.BigInteger;

public class Sm3Word {
    /**
     * Word内的数据
     */
    public byte[] bytes = new byte[4];

    public Long cachedValue = null;

    /**
     * Only the low 32 bits survive; for example, 0xFFFFFFFF + 1 = 0x100000000 stores 00 00 00 00
     * and caches 0.
     */
    public Sm3Word(long value) {
        for (int j = 0; j < 4; j++) {
            bytes[j] = (byte) (value >>> (24 - j * 8));
        }
        cachedValue = value & 0xFFFFFFFFL;
    }

    public Sm3Word(byte[] bytes) {
        this(bytes, 0);
    }

    /**
     * cachedValue is computed from the copied bytes by toLong(), which still sees it as null at
     * this point.
     */
    public Sm3Word(byte[] bytes, int pos) {
        this.bytes[0] = bytes[pos];
        this.bytes[1] = bytes[pos + 1];
        this.bytes[2] = bytes[pos + 2];
        this.bytes[3] = bytes[pos + 3];
        cachedValue = this.toLong();
    }

    /**
     * Yields in.length / 4 words, and any trailing bytes beyond whole words are ignored; 64 bytes
     * give 16 words.
     */
    public static Sm3Word[] split(byte[] in) {
        Sm3Word[] result = new Sm3Word[in.length / 4];
        int j = 0;

        while (j < result.length) {
            result[j] = new Sm3Word(in, j * 4);
            j++;
        }
        return result;
    }

    @Override
    public Sm3Word clone() {
        return new Sm3Word(toLong());
    }

    /**
     * A shift of 32 returns this word, and shifts above 32 are reduced by 32 (40 becomes 8).
     * Because the value is below 2^32, >> moves the top bits to the bottom without sign effects.
     */
    public Sm3Word rotateLeft(int shift) {
        if (shift == 32) {
            return this;
        } else if (shift > 32) {
            shift -= 32;
        }
        long val = (toLong() << shift) & 0xffffffffL
                | (toLong() >> (32 - shift));
        Sm3Word result = new Sm3Word(val);
        return result;
    }

    public Sm3Word and(Sm3Word other) {
        long val = toLong() & other.toLong();
        return new Sm3Word(val);
    }

    public Sm3Word or(Sm3Word other) {
        long val = toLong() | other.toLong();
        Sm3Word result = new Sm3Word(val);
        return result;
    }

    /**
     * Returns the internal array, not a copy.
     */
    public byte[] getBytes() {
        return bytes;
    }

    public long toLong() {

        if (cachedValue == null) {
            int v0 = (((int) bytes[0]) & 0xff) << 24;
            int v1 = (((int) bytes[1]) & 0xff) << 16;
            int v2 = (((int) bytes[2]) & 0xff) << 8;
            int v3 = (((int) bytes[3]) & 0xff);
            // The int OR can be negative, so masking with 0xFFFFFFFFL yields the unsigned value.
            return (v0 | v1 | v2 | v3) & 0xFFFFFFFFL;
        } else {
            return cachedValue;
        }
    }

    public Sm3Word add(Sm3Word other) {
        long val = this.toLong() + other.toLong();
        return new Sm3Word(val);
    }

    public Sm3Word not() {
        long val = ~toLong();
        return new Sm3Word(val);
    }

    public Sm3Word xor(Sm3Word other) {
        long val = toLong() ^ other.toLong();
        return new Sm3Word(val);
    }

    @Override
    public String toString() {
        // Prints hex without leading zeros; for example, 0x0000ABCD prints as abcd.
        return BigInteger.valueOf(toLong()).toString(16);
    }
}
