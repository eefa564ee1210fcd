/*
 * Computes an SM3 digest incrementally with plain ints. update() sends complete 64-byte groups
 * through processBlocks, which runs expand and then compress on each group and carries the
 * eight-word state from one group to the next, while the uncompressed tail waits in buffer.
 * doFinal() pads that tail with pad(), compresses it and writes the state out as 32 big-endian
 * bytes. The constructor leaves state all zero, so reset() must load IV before the first update
 * and again before each new message, because doFinal does not restore it. Starting from reset(),
 * any non-empty update leaves between 1 and 64 bytes buffered, which pad() relies on.
 */
package sm3;

/**
 * SM3实现
 */
public class Sm3Digest {
    /**
     * Holds the bytes not yet compressed, counted by bufferLength and never more than 64. The last
     * group stays here even when it is full, so pad() has data to finish with.
     */
    public byte[] buffer = new byte[128];

    /**
     * 缓存区中尚未压缩的字节数
     */
    public int bufferLength;


    /**
     * 第一个更新包（update)之后到目前为止的所有包数据的总长度
     */
    public long totalLength;
    /**
     * 摘要算法规定的常量状态字的长度 8
     */
    public static final int STATE_WORDS = 8;

    /**
     * 国标文档规定的8个Word常量
     */
    public static int[] IV = new int[]{0x7380166f, 0x4914b2b9, 0x172442d7, 0xda8a0600, 0xa96f30bc, 0x163138aa, 0xe38dee4d, 0xb0fb0e4e};

    /**
     * 运算状态
     */
    public int[] state = new int[STATE_WORDS];

    /**
     * Leaves state as eight zeros; reset() must run before hashing.
     */
    public Sm3Digest() {
    }

    /**
     * @param x 待移位的int
     * @param n 移位的位数
     * @return x向左位移n后的结果
     */
    public static int rotateLeft(int x, int n) {
        // Reducing the distance mod 32 lets compress rotate T by any j up to 63; for example, j =
        // 40 rotates by 8.
        n %= 32;
        // Distances of 0 or 32 return x unchanged.
        if (n == 0) {
            return x;
        } else {
            // 循环左移: 左移时溢出的高位补到低位
            return (x << n) | (x >>> (32 - n));
        }
    }

    //大端序，byte高位放在int的高位,返回4个字节转换好的32位 int
    public static int bytesToInt(byte[] in, int inOff) {
        // Masking with 0xFF stops a negative byte from sign-extending. The shifted bytes occupy
        // separate bit ranges, so adding them equals OR-ing them; bytes 12 34 56 78 give
        // 0x12345678.
        int n = 0;
        for (int i = 0; i < 4; i++) {
            n += (in[i + inOff] & 0xFF) << ((3 - i) * 8);
        }
        return n;
    }

    //long转换为bytes,(大端序)
    public static byte[] longToBytes(long n) {
        // For example, a bit count of 24 gives seven zero bytes followed by 0x18, which pad()
        // places in the last 8 bytes.
        byte[] bs = new byte[8];
        for (int i = 0; i < 8; i++) {
            //long 的低8位put到第7位
            bs[i] = (byte) ((n >>> ((7 - i) * 8)) & 0xFF);
        }
        return bs;
    }

    //int转换为bytes{高位放在低地址}
    public static byte[] intToBytes(int n) {
        // doFinal uses this to emit each state word with its most significant byte first.
        byte[] bs = new byte[4];
        for (int i = 0; i < 4; i++) {
            bs[i] = (byte) ((n >>> ((3 - i) * 8)) & 0xFF);
        }
        return bs;
    }

    // P1变换函数
    public final int p1(int X) {
        // The second rotation must act on the input rather than on X after the first XOR, which is
        // why the input is kept; the result is X ^ (X<<<15) ^ (X<<<23).
        int original = X;
        /*
         * 第一次和X循环左移15做异或
         */
        X ^= rotateLeft(X, 15);
        /*
         * 第二次和X循环左移23做异或
         */
        X ^= rotateLeft(original, 23);
        return X;
    }

    // P0变换函数
    public final int p0(int X) {
        // The input is kept for the same reason as in p1, giving X ^ (X<<<9) ^ (X<<<17).
        int original = X;
        /*
         * 第一次和X循环左移9位做异或
         */
        X ^= rotateLeft(X, 9);
        /*
         * 第二次和X循环左移17位做异或
         */
        X ^= rotateLeft(original, 17);
        return X;
    }

    // 布尔函数FF
    public final int ff(int j, int X, int Y, int Z) {
        // Rounds 0 to 15 use parity and rounds 16 to 63 use majority; any other j throws, so
        // callers must stay within 0..63.
        if (j >= 0 && j <= 15) {
            // 异或
            return parity(X, Y, Z);
        } else if (j >= 16 && j <= 63) {
            return majority(X, Y, Z);
        } else {
            throw new RuntimeException(("The FF Function param j must between 0 and 63, but now is " + j));
        }
    }

    // 布尔函数GG
    public final int gg(int j, int X, int Y, int Z) {
        // Same round split as ff, but with choose instead of majority for rounds 16 to 63;
        // out-of-range j throws.
        if (j >= 0 && j <= 15) {
            return parity(X, Y, Z);
        } else if (j >= 16 && j <= 63) {
            return choose(X, Y, Z);
        } else {
            throw new RuntimeException(("The GG Function param j must between 0 and 63, but now is " + j));
        }
    }

    // X ^ Y ^ Z
    public final int parity(int X, int Y, int Z) {
        return (X ^ Y) ^ Z;
    }

    // (X & Y) | (X & Z) | (Y & Z)
    public final int majority(int X, int Y, int Z) {
        return (X & Z) | (X & Y) | (Y & Z);
    }

    // (X & Y) | (~X & Z)
    public final int choose(int X, int Y, int Z) {
        return (~X & Z) | (Y & X);
    }

    /**
     * 还原初始状态字,准备下次摘要运算
     */
    public void reset() {
        // Copies IV into the existing state array instead of assigning it, so later writes to
        // state cannot change the shared static IV.
        System.arraycopy(IV, 0, state, 0, STATE_WORDS);
        totalLength = 0;
        bufferLength = 0;
    }

    /**
     * 更新待摘要的数据,完整的64字节分组立即压缩,余下的数据保存在缓存区
     *
     * @param b 数据包
     */
    public void update(byte[] b) {

        // Null or empty input changes nothing, not even totalLength.
        if (b == null || b.length == 0) {
            return;
        }
        // Counts every input byte, whether compressed now or buffered; pad() turns this into the
        // bit length.
        totalLength += b.length;//总长度
        byte[] temp = null;
        // Leftover bytes from an earlier call must go in front of the new data.
        if(bufferLength>0){
            if(b.length+bufferLength>64){
                //需要分组,复制的长度group_len
                int group_len = ((b.length+bufferLength)-((b.length+bufferLength)%64));
                // On an exact multiple, one full group is held back; for example, 20 + 108 = 128
                // compresses 64 bytes and keeps 64 buffered.
                if (group_len == b.length+bufferLength) {
                    //整除时最后一块留在缓存区
                    group_len -= 64;
                }

                temp = new byte[group_len];
                //先把缓存区打包到temp
                System.arraycopy(buffer, 0, temp, 0,bufferLength);
                //temp剩余部分由新数据填充
                System.arraycopy(b, 0, temp, bufferLength, temp.length-bufferLength);
                //更新缓存区bufferLength(已拥有的bytes长度),buffer
                bufferLength = (b.length+bufferLength)-group_len;
                // The new tail is the last bufferLength bytes of b, such as the 46 trailing bytes
                // in the 110 case.
                if (bufferLength>0) {
                    System.arraycopy(b, b.length-bufferLength, buffer, 0, bufferLength);
                }
            }else{
                //全部保存到缓存
                System.arraycopy(b, 0, buffer, bufferLength, b.length);
                // When the combined length is at most 64, nothing is compressed, even if the group
                // is exactly full.
                bufferLength = bufferLength+b.length;
            }
        }else{
            // With an empty buffer and a multiple of 64, the last 64 bytes stay buffered and only
            // the groups before them are compressed; 64 bytes compress nothing, while 192 compress
            // 128.
            if(b.length%64==0){
                //整除,最后一块留在缓存区,其余的存入temp参与运算
                bufferLength = 64;
                System.arraycopy(b,b.length-bufferLength, buffer, 0, bufferLength);
                if((b.length-bufferLength)>0){
                    temp = new byte[b.length-bufferLength];
                    System.arraycopy(b, 0, temp, 0, temp.length);
                }
            }else{
                // For example, 130 bytes give group_len 128, which is compressed, and 2 bytes are
                // buffered; below 64 bytes, group_len is 0 and everything is buffered.
                int group_len = b.length-(b.length%64);
                if(group_len>64-1){
                    //完整分组的数据
                    temp = new byte[group_len];
                    System.arraycopy(b, 0, temp, 0,temp.length);
                }
                //更新buffer供下次调用
                bufferLength = b.length%64;
                System.arraycopy(b, group_len, buffer, 0, bufferLength);
            }
        }
        //压缩完整的分组并更新状态字
        if (temp != null&&temp.length>0) {
            // processBlocks returns a new array, so state is replaced rather than modified in
            // place.
            this.state = processBlocks(temp, temp.length, state);
        }
    }

    /**
     * 填充缓存区的剩余数据并完成压缩
     *
     * @return 32字节的摘要结果
     */
    public byte[] doFinal() {
        // pad() throws when nothing is buffered, for example when no non-empty update followed
        // reset().
        byte[] padded = pad();
        state = processBlocks(padded, padded.length, state);
        byte[] result = new byte[32];
        // Word i lands at offset 4*i, big-endian, filling all 32 bytes.
        for (int i = 0; i < state.length; i++) {
            byte[] bs = intToBytes(state[i]);
            int offset = i * 4;
            result[offset] = bs[0];
            result[offset + 1] = bs[1];
            result[offset + 2] = bs[2];
            result[offset + 3] = bs[3];
        }
        return result;
    }

    /** The name the SM2 and HMAC code calls doFinal() by. */
    public byte[] digest() {
        return doFinal();
    }

    /**
     * @param payload_blocks 待摘要运算的数据
     * @param group_len   待处理的字节数,须为64的整数倍
     * @param v 当前状态字
     * @return 经过divide区块-expand扩展-compress压缩后的变量状态
     */
    public int[] processBlocks(final byte[] payload_blocks, final int group_len, final int[] v) {
        // v is only read; each compress call yields a new array, which becomes the input for the
        // next group.
        int[] state = v;
        int remaining = group_len;
        int block_index = 0;
        while(remaining>0){
            // A length that is not a multiple of 64 leaves a short remainder and throws; the
            // callers in this class pass lengths built from whole 64-byte groups.
            if(remaining<64){
                throw new RuntimeException("invalid size: msg.length="+payload_blocks.length+", msgLength="+group_len+"\n");
            }
            //消息扩展,生成68个字的w[]和64个字的w'[](w[j] XOR w[j+4]),再压缩
            state = compress(state,expand(payload_blocks,block_index));
            remaining = remaining-64;
            block_index +=64;
        }
        return state;
    }

    /**
     * 消息扩展:
     * 原始消息分组(512bit 64byte),
     * 生成总共132个消息字: w(0-67)和w'(0-63),w'[j] = w[j] XOR w[j+4]
     *
     * @param block 原始消息的数据
     * @param block_pos  分组在数据中的字节偏移
     * @return w[0-67]后接w'[0-63]
     */
    public int[] expand(final byte[] block, int block_pos) {
        // One array holds both word sets: indices 0 to 67 are W and indices 68 to 131 are W', so
        // compress reads W'[j] as w[j+68].
        int[] w = new int[132];
        int j = 0;
        //w[0-15] 大端序读取,每4 byte为一个Word
        while (j < 16) {
            w[j] = bytesToInt(block, block_pos);
            block_pos += 4;
            j++;
        }
        //w[16-67] 由前面的字扩展得到
        while (j < 68) {
            // Each new word depends on the words 3 to 16 positions back, so j must increase.
            w[j] = p1(w[j - 16] ^ w[j - 9] ^ rotateLeft(w[j - 3], 15))
                    ^ rotateLeft(w[j - 13], 7) ^ w[j - 6];
            j++;
        }
        //w'[0-63]存放在w[68-131]
        j = 68;
        while (j < 132) {
            int word = w[j - 68];
            // At j = 68 this computes W'[0] = W[0] ^ W[4].
            w[j] = word ^ w[j - 64];
            j++;
        }
        return w;
    }

    //固定常量
    public final int tConstant(int j) {
        // Returns 0 for j outside 0..63 instead of throwing; compress only asks for 0 to 63.
        if (j >= 0 && j <= 15) {
            return 0x79cc4519;
        } else if (j >= 16 && j <= 63) {
            return 0x7a879d8a;
        } else {
            return 0;
        }
    }

    /**
     * 压缩函数,用消息扩展的结果更新状态字
     *
     * @param v 当前的8个状态字
     * @param w 消息扩展中产生的w[0-67]和w1[0-63]
     * @return 新的状态字
     */
    public int[] compress(int[] v, final int[] w) {
        int a = v[0];
        int b = v[1];
        int c = v[2];
        int d = v[3];
        int e = v[4];
        int f = v[5];
        int g = v[6];
        int h = v[7];
        int j = 0;
        while (j <= 63) {
            // SS1 = ((A <<< 12) + E + (T(j) <<< j)) <<< 7
            int ss1 = rotateLeft(rotateLeft(a, 12) + e + rotateLeft(tConstant(j), j), 7);
            // SS2 = SS1 ^ (A <<< 12)
            int ss2 = ss1 ^ rotateLeft(a, 12);
            // int addition wraps mod 2^32, which is the modular addition SM3 specifies; w[j+68] is
            // W'[j].
            int tt1 = ff(j, a, b, c) + d + ss2 + w[j + 68];
            int tt2 = gg(j, e, f, g) + h + ss1 + w[j];
            // Each register is read before it is overwritten (d from c, c from b, b from a), so
            // reordering these assignments would feed new values into the shift.
            d = c;
            //b循环左移9位
            c = rotateLeft(b, 9);
            b = a;
            a = tt1;
            h = g;
            //f循环左移19位
            g = rotateLeft(f, 19);
            f = e;
            e = p0(tt2);
            j++;
        }

        //压缩后的结果与原状态字异或,得到新的状态int[]
        int[] u = new int[]{
                v[0] ^ a, v[1] ^ b, v[2] ^ c, v[3] ^ d,
                v[4] ^ e, v[5] ^ f, v[6] ^ g, v[7] ^ h};
        // Returns a new array, leaving v unchanged.
        return u;
    }

    /**
     * 填充操作:
     * 1.在缓存数据后追加比特1(0x80),再补0,使比特长度 mod 512 = 448
     * 2.最后8个字节写入消息的总比特长度(大端序)
     *
     * @return 填充后的数据
     */
    public byte[] pad() {
        // Only the buffered tail is padded; everything before it has been compressed in whole
        // groups, so the padded tail is itself a multiple of 64 bytes.
        int r_len = bufferLength;

        // Reached when nothing is buffered, for example doFinal directly after reset().
        if(r_len==0){
            throw new RuntimeException("r_len must not be zero when dofinal");
        }

        long totalBitCount = totalLength * 8;
        /*
         * 需补0的比特数: 余数不超过447时为447-余数,否则为959-余数
         */
        int addSize = 448-(int)(totalBitCount%512)-1;
        // Remainders above 447 bits leave no room for the length field, so padding runs into a
        // second 512-bit group.
        if(addSize<0){
            addSize = 448+512-(int)(totalBitCount%512)-1;
        }

        // (addSize+1)/8 covers the 0x80 byte plus the zeros. For 3 buffered bytes: 24 bits,
        // addSize 423, 53 bytes, total 3+53+8 = 64. For 60 bytes: 480 bits, addSize 479, 60 bytes,
        // total 128.
        int resultLength = r_len + ((addSize+1)/8) + (Long.SIZE/8);
        int resultIndex = 0;
        byte[] data = new byte[resultLength];
        for (int j = 0; j < bufferLength; j++) {
            data[j] = buffer[j];
            resultIndex++;
        }
        //首先填充第一个1，之后填充0X00
        data[resultIndex++] = (byte)0x80;
        // New Java arrays start at zero, so every byte between 0x80 and the length field is zero.
        for (int j = resultIndex; j < (addSize/8); j++) {
            data[j] = (byte)0x00;
        }
        //生成8字节的64bit无符号整数(实际长度规定)
        byte[] lenBytes = longToBytes(totalBitCount);

        // The last 8 bytes receive the bit count as a 64-bit big-endian value.
        for (int j = 0; j < 8; j++) {
            data[resultLength-8+j] = lenBytes[j];
        }
        return data;
    }
}
