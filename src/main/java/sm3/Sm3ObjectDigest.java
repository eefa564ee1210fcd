/*
 * Computes an SM3 digest in a single pass using Sm3Word objects. update() pads the whole message,
 * starts from IV and, for each 64-byte group, calls expand for the 68 W words, deriveW1 for the 64
 * W' words and compress for the next state. digest() then joins the eight state words into 32
 * big-endian bytes. Every update() call restarts from IV, so state reflects only the last message
 * passed, and digest() returns null before any update().
 */
package sm3;

import java.math.BigInteger;

/**
 * Sm3主体算法类
 */
public class Sm3ObjectDigest {
    /**
     * 摘要算法规定的常量状态字的长度  8
     */
    public static final int STATE_LEN = 8;

    /**
     * 摘要算法规定的用户数据分组的长度 64
     */
    public static final int BLOCK_BYTES = 64;

    /**
     * 摘要算法规定的摘要运算最终摘要结果的长度 32
     */
    public static final int DIGEST_BYTES = 32;

    /**
     * 消息扩展后的字数(w与w'共132个)
     */
    public static final int EXTEND_LEN = 132;

    /**
     * 国标文档规定的8个Word常量
     */
    public static Sm3Word[] IV = {
            new Sm3Word(0X7380166FL),
            new Sm3Word(0X4914B2B9L),
            new Sm3Word(0X172442D7L),
            new Sm3Word(0Xda8a0600L),
            new Sm3Word(0Xa96f30bcL),
            new Sm3Word(0X163138aaL),
            new Sm3Word(0Xe38dee4dL),
            new Sm3Word(0Xb0fb0e4eL),
    };

    /**
     * compress rotates this value left by j; Sm3Word.rotateLeft reduces shifts above 32 by 32.
     */
    public Sm3Word tConstant(int j) {
        if (j >= 0 && j <= 15) {
            return new Sm3Word(0x79CC4519L);
        } else if (j >= 16 && j <= 63) {
            return new Sm3Word(0x7A879D8AL);
        } else {
            return new Sm3Word(0L);
        }
    }

    /**
     * 布尔函数ff
     *
     * @param j int 0-63
     * @param X Word with 32 bit
     * @param Y Word with 32 bit
     * @param Z Word with 32 bit
     * @return Word with 32 bit
     */
    public Sm3Word ff(int j, Sm3Word X, Sm3Word Y, Sm3Word Z) {
        // For j outside 0..63 this returns a zero word instead of throwing.
        Sm3Word result = new Sm3Word(0L);
        if (j >= 0 && j <= 15) {
            result = parity(X, Y, Z);
        } else if (j >= 16 && j <= 63) {
            result = majority(X, Y, Z);
        }
        return result;
    }

    /**
     * Computes X ^ (X<<<9) ^ (X<<<17), where each step creates new words.
     */
    public Sm3Word p0(Sm3Word X) {
        return X.xor(X.rotateLeft(9))
                .xor(X.rotateLeft(17));
    }

    /**
     * 布尔函数 majority<br>
     * （X &amp; Y）or (X &amp; Z) or (Y &amp; Z)
     *
     * <tt>X and Y or X and Z or Y and Z</tt>
     *
     * @param X Word with 32 bit
     * @param Y Word with 32 bit
     * @param Z Word with 32 bit
     * @return Word with 32 bit
     */
    public Sm3Word majority(Sm3Word X, Sm3Word Y, Sm3Word Z) {
        return X.and(Y).or(X.and(Z))
                .or(Y.and(Z));
    }

    /**
     * Returns null until update() has run; each word's four bytes are copied out in order.
     */
    public byte[] digest() {
        byte[] result = null;
        if (state != null) {
            result = new byte[state.length * 4];
            for (int j = 0; j < state.length; j++) {
                System.arraycopy(state[j].getBytes(),
                        0,
                        result,
                        j * 4,
                        4);
            }
        }
        return result;
    }

    /**
     * Pads a complete message to a multiple of 64 bytes: 0x80, then zeros, then the bit length in
     * the last 8 bytes. Null or empty input throws.
     */
    public byte[] pad(byte[] msg) {
        if (msg == null || msg.length == 0) {
            throw new RuntimeException("update size must bigger than zero");
        }

        // q is the bit length mod 512; for example, 3 bytes give q = 24, so cp = 447 - 24 = 423
        // and the result is 3 + 53 + 8 = 64 bytes.
        int q = ((msg.length * 8) % (BLOCK_BYTES * 8));
        int cp = 0;
        /*
         * 需补0的比特数: 余数不超过447时为447-余数,否则为447+(512-余数)
         */
        if (q <= (BLOCK_BYTES * 8 - 65) && q >= 0) {
            cp = BLOCK_BYTES * 8 - 65 - q;
        } else if (q > (BLOCK_BYTES * 8 - 65)) {
            // A remainder above 447 needs one more group; for example, 60 bytes give q = 480, cp =
            // 479, length 60 + 60 + 8 = 128.
            cp = BLOCK_BYTES * 8 - 65 + (BLOCK_BYTES * 8 - q);
        }
        byte[] padded = new byte[msg.length + ((cp + 1) / 8) + 8];
        int sPtr = 0;
        while (sPtr < msg.length) {
            padded[sPtr] = msg[sPtr];
            sPtr++;
        }
        padded[sPtr] = (byte) 0x80;
        sPtr++;
        while (sPtr < padded.length - 8) {
            padded[sPtr] = 0;
            sPtr++;
        }
        int count = msg.length * 8;
        // toByteArray gives the minimal signed big-endian form, sometimes with a leading zero byte
        // (128 gives 00 80); right-aligning it into 8 zero bytes yields the 64-bit length.
        byte[] bcount = BigInteger.valueOf(count).toByteArray();
        byte[] taddcount = new byte[8];

        for (int j = 0; j < 8; j++) {
            taddcount[j] = (byte) 0x00;
        }
        System.arraycopy(bcount, 0, taddcount,
                taddcount.length - bcount.length, bcount.length);

        sPtr = padded.length - 8;
        while (sPtr < padded.length) {
            padded[sPtr] = taddcount[sPtr - padded.length + 8];
            sPtr++;
        }
        return padded;
    }

    /**
     * Copies the group at block_pos, splits it into 16 big-endian words and extends them to 68; W'
     * comes from deriveW1 instead.
     */
    public Sm3Word[] expand(byte[] block, int block_pos) {
        //取出当前的64字节分组
        byte[] round_blocks = new byte[BLOCK_BYTES];
        System.arraycopy(block, block_pos,
                round_blocks, 0, BLOCK_BYTES);

        Sm3Word[] w = new Sm3Word[68];
        Sm3Word[] words = Sm3Word.split(round_blocks);
        int j = 0;
        while (j < words.length) {
            w[j] = words[j];
            j++;
        }

        /*
         * w[j] = p1 (w[j-16]^  w[j-9]^ (w[j-3] <<15)) ^ (w[j-13] <<7) ^ w[j-6];
         */
        j = 16;

        // Each word uses words 3 to 16 positions earlier, so j must increase.
        while (j < 68) {
            w[j] = w[j - 16]
                    .xor(w[j - 9])
                    .xor(w[j - 3]
                            .rotateLeft(15));
            w[j] = p1(w[j])
                    .xor(w[j - 13]
                            .rotateLeft(7))
                    .xor(w[j - 6]);
            j++;
        }
        return w;
    }

    /**
     * Computes W'[j] = W[j] ^ W[j+4] for j from 0 to 63, which needs all 68 entries of w.
     */
    public Sm3Word[] deriveW1(Sm3Word[] w) {
        Sm3Word[] w1 = new Sm3Word[BLOCK_BYTES];
        int j = 0;
        while (j < BLOCK_BYTES) {
            w1[j] = w[j].xor(w[j + 4]);
            j++;
        }
        return w1;
    }

    public Sm3Word[] compress(Sm3Word[] u, Sm3Word[] w, Sm3Word[] w1) {
        Sm3Word ss1 = new Sm3Word(0L);
        Sm3Word ss2 = new Sm3Word(0L);
        Sm3Word tt1 = new Sm3Word(0L);
        Sm3Word tt2 = new Sm3Word(0L);
        // The working registers are copies, so compress never changes the words in u; on the first
        // group, u is the shared IV array.
        Sm3Word a = u[0].clone();
        Sm3Word b = u[1].clone();
        Sm3Word c = u[2].clone();
        Sm3Word d = u[3].clone();
        Sm3Word e = u[4].clone();
        Sm3Word f = u[5].clone();

        Sm3Word g = u[6].clone();
        Sm3Word h = u[7].clone();
        int j = 0;
        while (j <= 63) {
            ss1 = a.rotateLeft(12);
            ss1 = ss1.add(e);
            // For j above 32 this relies on Sm3Word reducing the shift; for example, j = 40
            // rotates by 8.
            ss1 = ss1.add(tConstant(j).rotateLeft(j));
            ss1 = ss1.rotateLeft(7);

            ss2 = ss1.xor(a.rotateLeft(12));

            // add keeps only the low 32 bits, which gives addition mod 2^32.
            tt1 = ff(j, a, b, c).add(d)
                    .add(ss2)
                    .add(w1[j]);


            tt2 = gg(j, e, f, g).add(h)
                    .add(ss1)
                    .add(w[j]);

            // Each register is read before it is overwritten, so the order of these assignments
            // matters.
            d = c;
            c = b.rotateLeft(9);
            b = a;
            a = tt1;

            h = g;
            g = f.rotateLeft(19);
            f = e;
            e = p0(tt2);
            j++;
        }
        // XOR with the input state gives the next state, as a new array.
        Sm3Word[] retW = new Sm3Word[]{
                a.xor(u[0]), b.xor(u[1]),
                c.xor(u[2]), d.xor(u[3]),
                e.xor(u[4]), f.xor(u[5]),
                g.xor(u[6]), h.xor(u[7])
        };
        return retW;
    }

    /**
     * 布尔函数gg
     *
     * @param j int 0-63
     * @param X Word with 32 bit
     * @param Y Word with 32 bit
     * @param Z Word with 32 bit
     * @return Word with 32 bit
     */
    public Sm3Word gg(int j, Sm3Word X, Sm3Word Y, Sm3Word Z) {
        Sm3Word result = new Sm3Word(0L);
        if (j >= 0 && j <= 15) {
            result = parity(X, Y, Z);
        } else if (j >= 16 && j <= 63) {
            result = choose(X, Y, Z);
        }
        return result;
    }

    /**
     * not() complements the value, and the Sm3Word constructor masks the result back to 32 bits.
     */
    public Sm3Word choose(Sm3Word X, Sm3Word Y, Sm3Word Z) {
        return X.and(Y)
                .or(X.not()
                        .and(Z));
    }

    /**
     * P1(X)=X^(X&lt;&lt;15)^(X&lt;&lt;23).
     *
     * @param X Word with 32 bit
     * @return Word with 32 bit
     */
    public Sm3Word p1(Sm3Word X) {
        Sm3Word t = X.xor(X.rotateLeft(15)).xor(X.rotateLeft(23));
        return t;
    }

    /**
     * 布尔函数parity<br>
     * 结果取决于X,Y,Z三个Word的值，具体是XOR运算,即分别取X,Y,Z二进制的某位做异或。
     *
     * @param X Word with 32 bit
     * @param Y Word with 32 bit
     * @param Z Word with 32 bit
     * @return Word with 32 bit
     */
    public Sm3Word parity(Sm3Word X, Sm3Word Y, Sm3Word Z) {
        return X.xor(Y).xor(Z);
    }

    public Sm3Word[] state = null;

    public String getAlgorithmName() {
        return "SM3";
    }

    /**
     * Each call pads msg as a whole message and restarts from IV rather than continuing the
     * earlier state.
     */
    public void update(byte[] msg) {
        byte[] data = pad(msg);
        int groupCount = data.length / BLOCK_BYTES;
        // state first refers to the static IV array; compress builds a new array, so IV is never
        // written.
        state = IV;
        int j = 0;
        while (j < groupCount) {
            Sm3Word[] w = expand(data, j * BLOCK_BYTES);
            Sm3Word[] w1 = deriveW1(w);
            state = compress(state, w, w1);
            j++;
        }
    }

    public int getDigestSize() {
        return DIGEST_BYTES;
    }
}
