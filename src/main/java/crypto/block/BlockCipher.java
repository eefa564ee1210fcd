/*
 * Implements a 16-byte block cipher that works on four big-endian 32-bit words through 32 rounds,
 * with ECB and CBC modes, each with or without PKCS#7 padding. expandEncryptKey XORs the 16-byte
 * key with systemParameters and derives 32 round keys using keyTransform and roundConstants.
 * cryptBlock runs those rounds through mixRound and linearTransform and writes the last four words
 * in reverse order. Decryption reuses cryptBlock with the round keys reversed by expandDecryptKey.
 * The static tables are the only shared state, and the mode methods use nothing but those tables
 * and their arguments.
 */
package crypto.block;

public class BlockCipher
{
    /**
     * Both the block length and the key length that the mode methods assert, in bytes.
     */
    public final static int BLOCK_SIZE = 16;

    // функція зміни байтів
    public static int sboxSubstitute(byte input)
    {
        // The high nibble picks the row and the low nibble the column, so byte 0x5A reads
        // sBox[5][10]; masking after int promotion keeps negative bytes in range.
        return sBox[(input & 0xF0) >> 4][input & 0x0F];
    }

    public static int rotateLeft(int val, int rot)
    {
        // For example, rotateLeft(0x80000001, 1) gives 0x00000003, because the top bit wraps round
        // to bit 0.
        rot %= 32;
        if (rot == 0)
            return val;
        return (val << rot) | (val >>> (32 - rot));
    }

    // лінійне перетворення
    public static int linearTransform(int x)
    {

        // 32-бітне слово роздробити на 4 байти
        byte[] bytes = intToBytes(x);

        // до кожного байта застосувати підстановку
        byte[] subst_bytes = new byte[4];
        // Each of the four bytes goes through the table on its own, so bytes do not affect one
        // another until the rotations below.
        for (int i = 0; i < 4; ++i)
            subst_bytes[i] = (byte)sboxSubstitute(bytes[i]);

        // перетворити 4 байта назад в одне число
        int S = bytesToWord(subst_bytes);

        // Each bit of S ends up in five positions (shifts 0, 2, 10, 18, 24), which spreads every
        // substituted byte across the whole word.
        return S ^ rotateLeft(S, 2) ^ rotateLeft(S, 10) ^ rotateLeft(S, 18) ^ rotateLeft(S, 24);
    }

    // перетворення ключа (додатково перемішує ключ)
    public static int keyTransform(int x)
    {

        // 32-бітне слово роздробити на 4 байти
        byte[] bytes = intToBytes(x);

        // до кожного байта застосувати підстановку
        byte[] subst_bytes = new byte[4];
        for (int i = 0; i < 4; ++i)
            subst_bytes[i] = (byte)sboxSubstitute(bytes[i]);

        // перетворити 4 байта назад в одне число
        int S = bytesToWord(subst_bytes);

        // The key schedule uses a lighter mix with only rotations 13 and 23, unlike
        // linearTransform.
        return S ^ rotateLeft(S, 13) ^ rotateLeft(S, 23);
    }

    // перетворити 4 байти у 32-бітне слово
    public static int bytesToWord(byte[] bytes)
    {
        // Needs at least four bytes; only the first four are read.
        return readWord(bytes, 0);
    }

    // прочитати 32-бітне слово з буфера (старший байт першим)
    public static int readWord(byte[] bytes, int offset)
    {
        // The & 0xFF stops sign extension from filling the high bits, so bytes {0x01, 0x02, 0x03,
        // 0x04} give 0x01020304.
        int out = bytes[offset] & 0xFF;
        out = (out << 8) | (bytes[offset + 1] & 0xFF);
        out = (out << 8) | (bytes[offset + 2] & 0xFF);
        out = (out << 8) | (bytes[offset + 3] & 0xFF);
        return out;
    }

    // записати 32-бітне слово в буфер (старший байт першим)
    public static void writeWord(byte[] bytes, int value, int offset)
    {
        // The inverse of readWord, writing bytes offset to offset+3; the (byte) cast keeps only
        // the low eight bits, so the sign carried by the shift of the top byte does not matter.
        bytes[offset + 3] = (byte)(value & 0xFF);
        bytes[offset + 2] = (byte)((value & 0xFF00) >> 8);
        bytes[offset + 1] = (byte)((value & 0xFF0000) >> 16);
        bytes[offset + 0] = (byte)((value & 0xFF000000) >> 24);
    }

    // роздробити 32-бітне слово на 4 байти (старший байт першим)
    public static byte[] intToBytes(int value)
    {
        byte[] bytes = new byte[4];
        // Same byte order as writeWord, written into a new four-byte array.
        bytes[3] = (byte)(value & 0xFF);
        bytes[2] = (byte)((value & 0xFF00) >> 8);
        bytes[1] = (byte)((value & 0xFF0000) >> 16);
        bytes[0] = (byte)((value & 0xFF000000) >> 24);
        return bytes;
    }


    // функція раундового перетворення (змішує дані з раундовим ключем)
    public static int mixRound(int A, int B, int C, int D, int K)
    {
        // One round: the oldest word A is XORed with the transformed mix of the three newer words
        // and the round key.
        return A ^ linearTransform(B ^ C ^ D ^ K);
    }

    // функція перетворення блоку (шифрування або дешифрування залежно від розширеного ключа)
    public static void cryptBlock(int[] expanded_key, byte[] in, int in_offset, byte[] out, int out_offset)
    {
        // читаємо слова з буфера
        int[] words = new int[36];
        // words is a sliding window: slots 0 to 3 hold the input, and round i writes slot i+4 from
        // slots i to i+3, so 32 rounds fill slots up to 35.
        words[0] = readWord(in, in_offset); // A
        words[1] = readWord(in, in_offset + 4); // B
        words[2] = readWord(in, in_offset + 8); // C
        words[3] = readWord(in, in_offset + 12); // D

        // раундові перетворення
        for (int i = 0; i < 32; ++i)
        {
            // Round i uses round key i, so the order of expanded_key alone decides whether this
            // encrypts or decrypts.
            int W = words[i];
            int K = expanded_key[i];
            words[i + 4] = mixRound(W, words[i + 1], words[i + 2], words[i + 3], K);
        }

        // записуємо результат у вихідний буфер у зворотному порядку
        writeWord(out, words[35], out_offset);
        writeWord(out, words[34], out_offset + 4);
        writeWord(out, words[33], out_offset + 8);
        writeWord(out, words[32], out_offset + 12);
    }

    // утворюємо розширений ключ 
    public static int[] expandEncryptKey(byte[] key)
    {
        final int N = 32;

        int[] temp = new int[4];
        // The key must have at least 16 bytes, read as four big-endian words.
        temp[0] = readWord(key, 0);
        temp[1] = readWord(key, 4);
        temp[2] = readWord(key, 8);
        temp[3] = readWord(key, 12);

        // змішуємо ключ із системними параметрами і перетворюємо на розширений ключ
        int[] expanded_key = new int[32];
        int[] mid = new int[36];
        // The key words are XORed with the four systemParameters before the rounds start.
        mid[0] = temp[0] ^ systemParameters[0];
        mid[1] = temp[1] ^ systemParameters[1];
        mid[2] = temp[2] ^ systemParameters[2];
        mid[3] = temp[3] ^ systemParameters[3];
        for (int i = 0; i < N; ++i)
        {
            // Uses the same sliding window as cryptBlock, but with keyTransform and round constant
            // i; each new round key also becomes the next window word.
            int S = keyTransform(mid[i + 1] ^ mid[i + 2] ^ mid[i + 3] ^ roundConstants[i]);
            int K = mid[i] ^ S;
            mid[i + 4] = K;
            expanded_key[i] = K;
        }

        return expanded_key;
    }

    // дешифрування використовує раундові ключі в оберненому порядку, тому просто зробимо зворотний масив
    public static int[] expandDecryptKey(byte[] key)
    {
        // Decryption round i uses encryption round key 31-i.
        int[] expanded_key = expandEncryptKey(key);
        int[] expanded_decrypt_key = new int[32];
        for (int i = 0; i < 32; ++i)
            expanded_decrypt_key[i] = expanded_key[31 - i];
        return expanded_decrypt_key;
    }

    public byte[] pkcs7Pad(byte[] plainBytes)
    {
        // Always adds between 1 and 16 bytes: 5 bytes gain 11 bytes of 0x0B, 16 bytes gain a full
        // block of 0x10, and empty input becomes one block of 0x10.
        int bytesToPad = BLOCK_SIZE - plainBytes.length % BLOCK_SIZE;
        int dstLen = plainBytes.length + bytesToPad;
        byte[] dst = new byte[dstLen];
        System.arraycopy(plainBytes, 0, dst, 0, plainBytes.length);

        // Add padding bytes
        int counter = plainBytes.length;
        while (counter < dst.length)
            dst[counter++] = (byte)bytesToPad;
        return dst;
    }

    public byte[] pkcs7Unpad(byte[] paddedBytes)
    {
        if (paddedBytes.length == 0)
            throw new IllegalArgumentException("invalid padding");

        // The last byte gives the pad count; checkLen limits the scan to one block, or to the
        // array length if that is shorter.
        int paddingBytes = paddedBytes[paddedBytes.length - 1] & 0xFF;
        int checkLen = Math.min(BLOCK_SIZE, paddedBytes.length);

        // перевіряємо значення і вміст доповнення без раннього виходу
        int bad = (paddingBytes == 0 || paddingBytes > checkLen) ? 1 : 0;
        for (int i = 0; i < checkLen; ++i)
        {
            int mask = (i < paddingBytes) ? 0xFF : 0;
            bad |= ((paddedBytes[paddedBytes.length - 1 - i] & 0xFF) ^ paddingBytes) & mask;
        }
        if (bad != 0)
            throw new IllegalArgumentException("invalid padding");

        // For example, 16 bytes ending 03 03 03 give a 13-byte result.
        byte[] res = new byte[paddedBytes.length - paddingBytes];
        System.arraycopy(paddedBytes, 0, res, 0, res.length);
        return res;
    }

    public byte[] ecbCrypt(byte[] secretKey, byte[] plainBytes, boolean forEncryption)
    {
        // These asserts run only when the JVM has assertions enabled.
        assert secretKey.length == BLOCK_SIZE;
        assert plainBytes.length % BLOCK_SIZE == 0;

        // ECB runs every block through the same round keys independently, so equal input blocks
        // give equal output blocks.
        int[] allRoundKeys = forEncryption ? expandEncryptKey(secretKey) : expandDecryptKey(secretKey);

        byte[] cipherBytes = new byte[plainBytes.length];

        for (int blockStartIdx = 0; blockStartIdx < plainBytes.length; blockStartIdx += BLOCK_SIZE)
        {
            cryptBlock(allRoundKeys, plainBytes, blockStartIdx, cipherBytes, blockStartIdx);
        }

        return cipherBytes;
    }

    public byte[] cbcCrypt(byte[] secretKey, byte[] plainBytes, byte[] iv, boolean forEncryption)
    {
        assert secretKey.length == BLOCK_SIZE;
        assert plainBytes.length % BLOCK_SIZE == 0;

        int[] allRoundKeys = forEncryption ? BlockCipher.expandEncryptKey(secretKey) : BlockCipher.expandDecryptKey(secretKey);

        byte[] cipherBytes = new byte[plainBytes.length];

        byte block[] = new byte[BLOCK_SIZE];
        // block holds the chaining value, starting as the first 16 bytes of iv and later holding
        // the previous ciphertext block.
        System.arraycopy(iv, 0, block, 0, BLOCK_SIZE);

        for (int blockStartIdx = 0; blockStartIdx < plainBytes.length; blockStartIdx += BLOCK_SIZE)
        {
            byte nextBlock[] = new byte[BLOCK_SIZE];

            if (forEncryption)
            {
                // Encryption XORs the plaintext with the chaining value, encrypts the result, then
                // keeps that output as the next chaining value.
                for (int i = 0; i < BLOCK_SIZE; ++i)
                    nextBlock[i] = (byte)(block[i] ^ plainBytes[blockStartIdx + i]);

                BlockCipher.cryptBlock(allRoundKeys, nextBlock, 0, cipherBytes, blockStartIdx);

                System.arraycopy(cipherBytes, blockStartIdx, block, 0, BLOCK_SIZE);
            }
            else
            {
                // Decryption saves this ciphertext block first, because it becomes the chaining
                // value for the next block once the current one is XORed in.
                System.arraycopy(plainBytes, blockStartIdx, nextBlock, 0, BLOCK_SIZE);

                BlockCipher.cryptBlock(allRoundKeys, plainBytes, blockStartIdx, cipherBytes, blockStartIdx);

                for (int i = 0; i < BLOCK_SIZE; ++i)
                    cipherBytes[blockStartIdx + i] = (byte)(block[i] ^ cipherBytes[blockStartIdx + i]);

                System.arraycopy(nextBlock, 0, block, 0, BLOCK_SIZE);
            }
        }

        return cipherBytes;
    }

    public byte[] ecbCryptPadded(byte[] secretKey, byte[] plainBytes, boolean forEncryption)
    {
        assert secretKey.length == BLOCK_SIZE;

        // Padding happens before encryption, so the output is always 1 to 16 bytes longer than the
        // input.
        if (forEncryption)
            plainBytes = pkcs7Pad(plainBytes);

        assert plainBytes.length % BLOCK_SIZE == 0;

        int[] allRoundKeys = forEncryption ? BlockCipher.expandEncryptKey(secretKey) : BlockCipher.expandDecryptKey(secretKey);

        byte[] cipherBytes = new byte[plainBytes.length];

        for (int blockStartIdx = 0; blockStartIdx < plainBytes.length; blockStartIdx += BLOCK_SIZE)
        {
            BlockCipher.cryptBlock(allRoundKeys, plainBytes, blockStartIdx, cipherBytes, blockStartIdx);
        }

        // Unpadding comes after decryption and throws IllegalArgumentException if the last block's
        // padding does not check out.
        if (!forEncryption)
            cipherBytes = pkcs7Unpad(cipherBytes);

        return cipherBytes;
    }

    public byte[] cbcCryptPadded(byte[] secretKey, byte[] plainBytes, byte[] iv, boolean forEncryption)
    {
        assert secretKey.length == BLOCK_SIZE;

        // As in ecbCryptPadded, padding is added only when encrypting, before the length assert.
        if (forEncryption)
            plainBytes = pkcs7Pad(plainBytes);

        assert plainBytes.length % BLOCK_SIZE == 0;

        int[] allRoundKeys = forEncryption ? BlockCipher.expandEncryptKey(secretKey) : BlockCipher.expandDecryptKey(secretKey);

        byte[] cipherBytes = new byte[plainBytes.length];

        byte block[] = new byte[BLOCK_SIZE];
        System.arraycopy(iv, 0, block, 0, BLOCK_SIZE);

        for (int blockStartIdx = 0; blockStartIdx < plainBytes.length; blockStartIdx += BLOCK_SIZE)
        {
            byte nextBlock[] = new byte[BLOCK_SIZE];

            if (forEncryption)
            {
                for (int i = 0; i < BLOCK_SIZE; ++i)
                    nextBlock[i] = (byte)(block[i] ^ plainBytes[blockStartIdx + i]);

                BlockCipher.cryptBlock(allRoundKeys, nextBlock, 0, cipherBytes, blockStartIdx);

                System.arraycopy(cipherBytes, blockStartIdx, block, 0, BLOCK_SIZE);
            }
            else
            {
                System.arraycopy(plainBytes, blockStartIdx, nextBlock, 0, BLOCK_SIZE);

                BlockCipher.cryptBlock(allRoundKeys, plainBytes, blockStartIdx, cipherBytes, blockStartIdx);

                for (int i = 0; i < BLOCK_SIZE; ++i)
                    cipherBytes[blockStartIdx + i] = (byte)(block[i] ^ cipherBytes[blockStartIdx + i]);

                System.arraycopy(nextBlock, 0, block, 0, BLOCK_SIZE);
            }
        }

        // Padding is stripped only after every block has been decrypted and unchained.
        if (!forEncryption)
            cipherBytes = pkcs7Unpad(cipherBytes);

        return cipherBytes;
    }

    /**
     * Four words that are XORed into the key words before key expansion.
     */
    public static int[] systemParameters = new int[] {
        0xA3B1BAC6, 0x56AA3350, 0x677D9197, 0xB27022DC
    };

    /**
     * One constant for each of the 32 key-expansion rounds, indexed by the round number.
     */
    public static int[] roundConstants = new int[] {
        0x00070E15, 0x1C232A31, 0x383F464D, 0x545B6269,
        0x70777E85, 0x8C939AA1, 0xA8AFB6BD, 0xC4CBD2D9,
        0xE0E7EEF5, 0xFC030A11, 0x181F262D, 0x343B4249,
        0x50575E65, 0x6C737A81, 0x888F969D, 0xA4ABB2B9,
        0xC0C7CED5, 0xDCE3EAF1, 0xF8FF060D, 0x141B2229,
        0x30373E45, 0x4C535A61, 0x686F767D, 0x848B9299,
        0xA0A7AEB5, 0xBCC3CAD1, 0xD8DFE6ED, 0xF4FB0209,
        0x10171E25, 0x2C333A41, 0x484F565D, 0x646B7279
    };
    /**
     * A 16x16 table indexed by the high and low nibble of a byte; every entry fits in one byte.
     */
    public static int[][] sBox = new int[][] {
        {0xD6, 0x90, 0xE9, 0xFE, 0xCC, 0xE1, 0x3D, 0xB7, 0x16, 0xB6, 0x14, 0xC2, 0x28, 0xFB, 0x2C, 0x05},
        {0x2B, 0x67, 0x9A, 0x76, 0x2A, 0xBE, 0x04, 0xC3, 0xAA, 0x44, 0x13, 0x26, 0x49, 0x86, 0x06, 0x99},
        {0x9C, 0x42, 0x50, 0xF4, 0x91, 0xEF, 0x98, 0x7A, 0x33, 0x54, 0x0B, 0x43, 0xED, 0xCF, 0xAC, 0x62},
        {0xE4, 0xB3, 0x1C, 0xA9, 0xC9, 0x08, 0xE8, 0x95, 0x80, 0xDF, 0x94, 0xFA, 0x75, 0x8F, 0x3F, 0xA6},
        {0x47, 0x07, 0xA7, 0xFC, 0xF3, 0x73, 0x17, 0xBA, 0x83, 0x59, 0x3C, 0x19, 0xE6, 0x85, 0x4F, 0xA8},
        {0x68, 0x6B, 0x81, 0xB2, 0x71, 0x64, 0xDA, 0x8B, 0xF8, 0xEB, 0x0F, 0x4B, 0x70, 0x56, 0x9D, 0x35},
        {0x1E, 0x24, 0x0E, 0x5E, 0x63, 0x58, 0xD1, 0xA2, 0x25, 0x22, 0x7C, 0x3B, 0x01, 0x21, 0x78, 0x87},
        {0xD4, 0x00, 0x46, 0x57, 0x9F, 0xD3, 0x27, 0x52, 0x4C, 0x36, 0x02, 0xE7, 0xA0, 0xC4, 0xC8, 0x9E},
        {0xEA, 0xBF, 0x8A, 0xD2, 0x40, 0xC7, 0x38, 0xB5, 0xA3, 0xF7, 0xF2, 0xCE, 0xF9, 0x61, 0x15, 0xA1},
        {0xE0, 0xAE, 0x5D, 0xA4, 0x9B, 0x34, 0x1A, 0x55, 0xAD, 0x93, 0x32, 0x30, 0xF5, 0x8C, 0xB1, 0xE3},
        {0x1D, 0xF6, 0xE2, 0x2E, 0x82, 0x66, 0xCA, 0x60, 0xC0, 0x29, 0x23, 0xAB, 0x0D, 0x53, 0x4E, 0x6F},
        {0xD5, 0xDB, 0x37, 0x45, 0xDE, 0xFD, 0x8E, 0x2F, 0x03, 0xFF, 0x6A, 0x72, 0x6D, 0x6C, 0x5B, 0x51},
        {0x8D, 0x1B, 0xAF, 0x92, 0xBB, 0xDD, 0xBC, 0x7F, 0x11, 0xD9, 0x5C, 0x41, 0x1F, 0x10, 0x5A, 0xD8},
        {0x0A, 0xC1, 0x31, 0x88, 0xA5, 0xCD, 0x7B, 0xBD, 0x2D, 0x74, 0xD0, 0x12, 0xB8, 0xE5, 0xB4, 0xB0},
        {0x89, 0x69, 0x97, 0x4A, 0x0C, 0x96, 0x77, 0x7E, 0x65, 0xB9, 0xF1, 0x09, 0xC5, 0x6E, 0xC6, 0x84},
        {0x18, 0xF0, 0x7D, 0xEC, 0x3A, 0xDC, 0x4D, 0x20, 0x79, 0xEE, 0x5F, 0x3E, 0xD7, 0xCB, 0x39, 0x48}
    };
}
