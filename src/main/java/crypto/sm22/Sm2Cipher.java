/*
 * Performs SM2 public-key encryption and private-key decryption using affine curve points. encrypt
 * picks a scalar k and forms C1 = [k]G and the shared point [k]PB. It derives a keystream with kdf
 * from the shared point's coordinates, XORs it with the message to get C2, and hashes x2 ∥ M ∥ y2
 * into C3. decrypt rebuilds the shared point as [d]C1, reverses these steps and rejects a C3
 * mismatch. One Sm3Digest per instance is reset before each use and shared by encrypt, decrypt and
 * kdf, while the static debug flag turns hex logging on or off for every instance.
 */
package crypto.sm22;

import sm3.Sm3Digest;

import ec.gb.keys.Pkcs8EcPrivateKey;
import ec.gb.keys.EcPublicKeyImpl;

import asn1.ec.EcCodec;

import gardetec.impl.ECPointMultiplier;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECField;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.util.Arrays;

import app.crypto.cert.HexLogger;

import ecparams.SmConstants;

/**
 *
 * 该类实现了SM2的加解密。实现过程中使用了椭圆曲线坐标格式为仿射坐标。
 */
public class Sm2Cipher implements SmConstants {

    /**
     * Static, so setDebug switches logging for all instances at once.
     */
    public static boolean debug = false;

    public static final int KEY_BITS = 256;
    public static final int HASH_BYTES = 32;
    /**
     * One digest is reused by every hash in this class, and each use starts with reset() so
     * earlier input does not carry into a result.
     */
    public Sm3Digest digest = new Sm3Digest();
    public SecureRandom random = new SecureRandom();
    public ECPointMultiplier pointMath = new ECPointMultiplier();

    public static void setDebug(boolean debug) {
        Sm2Cipher.debug = debug;
    }

    /**
     * Delegates with a null random number, so k is drawn fresh from random.
     */
    public Sm2CipherText encrypt(PublicKey publicKey, byte[] sourceText) throws Exception {
        return encrypt(publicKey, sourceText, null);
    }

    /**
     * 实现SM2公钥加密算法
     *
     * @param publicKey    SM2公钥
     * @param sourceText   待加密的明文字节数组
     * @param randomNumber 用于加密的随机数，为null时随机生成
     * @return 加密的密文对象
     */
    public Sm2CipherText encrypt(PublicKey publicKey, byte[] sourceText, BigInteger randomNumber) throws Exception {
        // Keys of another class are re-parsed from their encoded form, and a parse failure is
        // rethrown as a checked Exception with the cause attached.
        EcPublicKeyImpl ppk;
        if (publicKey instanceof EcPublicKeyImpl) {
            ppk = EcPublicKeyImpl.class.cast(publicKey);
        } else {
            try {
                ppk = EcPublicKeyImpl.fromEncoded(publicKey.getEncoded());
            } catch (Exception e) {
                e.printStackTrace();
                throw new Exception("传入的不是SM2公钥，无法进行SM2的公钥加密运算", e);
            }
        }
        ECPoint publicKeyW = ppk.getW();
        ECParameterSpec ecParamSpec = ppk.getParams();

        // 根据椭圆曲线加密域，计算定义域所占字节数
        ECField curveField = ecParamSpec.getCurve().getField();
        // Byte length of one field element; both coordinates of the shared point are encoded at
        // this width, so x2 and y2 have a fixed size in the KDF input and in C3.
        int byteLen = EcCodec.fieldByteLength(curveField);
        // 获取椭圆曲线基点的阶
        BigInteger order = ecParamSpec.getOrder();

        if (debug) {
            HexLogger.log("椭圆曲线基点的阶:params.getOrder()", order.toByteArray());
        }

        // 产生随机数k，国密规范

        // KG，公钥运算

        byte[] bytesC1;
        byte[] bytesC3;
        byte[] bytesP2X;
        byte[] bytesP2Y;
        byte[] bytesT;
        // The outer loop exits only when the keystream length matches the plaintext; the inner
        // loop repeats with a new k while the keystream is all zero.
        while (true) {
            while (true) {
                BigInteger k;
                // Rejection sampling draws order.bitLength() random bits and retries until 1 ≤ k <
                // n. A k supplied by the caller is used as given, which makes the ciphertext
                // repeatable.
                if (randomNumber == null) {
                    //初始化k
                    k = new BigInteger(order.bitLength(), random);
                    //k要小于该椭圆曲线的阶
                    while (k.equals(ZERO) || k.compareTo(ecParamSpec.getOrder()) > -1) {
                        k = new BigInteger(order.bitLength(), random);
                    }
                } else {
                    k = randomNumber;
                }
                if (debug) {
                    debugLog("随机数k", EcCodec.toFixedBytes(k, byteLen));
                }
                // 曲线椭圆后的C1坐标
                ECPoint kg = pointMath.scalarMultiply(ecParamSpec.getGenerator(), k, ecParamSpec);
                // Only prime fields are handled; a curve over another field type fails this cast
                // with ClassCastException.
                BigInteger p = ECFieldFp.class.cast(ecParamSpec.getCurve().getField()).getP();

                // C1 is encoded with the false flag; Sm2CipherText expects it as one leading byte
                // followed by X and Y of byteLen bytes each.
                bytesC1 = EcCodec.encodePoint(p, kg, false);
                debugLog("椭圆曲线点C1=[k]G=(x1,y1)", bytesC1);
                // [k]PB = (x2, y2), S
                // Check s(椭圆曲线基点乘数因子，国密规范中数词h) = h*PB(公钥点) ，是否为无穷远点，是则抛出异常
                int h = ecParamSpec.getCofactor();
                // S = [h]PB; an infinite S is reported as an unchecked exception and is not
                // retried with another k.
                ECPoint hPb = pointMath.scalarMultiply(publicKeyW, BigInteger.valueOf(h), ecParamSpec);
                if (ECPoint.POINT_INFINITY.equals(hPb)) {
                    throw new RuntimeException("S是无穷远点，无法进行计算");
                }
                // Shared point (x2, y2) = [k]PB; decrypt reaches the same point as [d]C1 because
                // PB = [d]G.
                ECPoint p2 = pointMath.scalarMultiply(publicKeyW, k, ecParamSpec);

                // t = KDF(x2 ∥ y2, klen)，
                bytesP2X = EcCodec.toFixedBytes(p2.getAffineX(), byteLen);
                bytesP2Y = EcCodec.toFixedBytes(p2.getAffineY(), byteLen);
                debugLog("椭圆曲线点[k]PB=(x2,y2):bytesP2X", bytesP2X);
                debugLog("椭圆曲线点[k]PB=(x2,y2):bytesP2Y", bytesP2Y);
                byte[] z = concat(bytesP2X, bytesP2Y);
                byte[] ct = new byte[z.length + 4];
                System.arraycopy(z, 0, ct, 0, z.length);
                ct[ct.length - 1] = 1;

                digest.reset();
                digest.update(ct);
                debugLog("Sm3", digest.digest());

                // The keystream length in bits is eight times the plaintext length, so t has one
                // byte per message byte.
                bytesT = kdf(z, sourceText.length * 8);
                /*
                 * |t| 是一个与明文等长的比特序列
                 * 检查t的每个字节是否为全零。
                 */
                boolean allZero = true;
                // An all-zero t would leave C2 equal to the plaintext, so that case goes back and
                // draws another k.
                for (byte b : bytesT) {
                    if (b != 0x00) {
                        allZero = false;
                        break;
                    }
                }

                // 如果t的所有字节都为0，则重新生成k
                if (allZero) {
                    continue;
                } else {
                    break;
                }
            }
            // kdf returns klen / 8 bytes for any positive multiple of 8, so this check passes for
            // byte-sized input and otherwise stops before the XOR.
            if (bytesT.length == sourceText.length) {
                break;
            } else {
                throw new Exception("KDF计算出的值不正确");
            }
        }

        /*
         * C2 = M XOR t  按字节异或
         */
        debugLog("t=KDF(x2 ∥ y2, klen)", bytesT);
        // C2 = M XOR t, byte by byte, with the same length as the message.
        byte[] bytesC2 = new byte[sourceText.length];
        for (int i = 0; i < sourceText.length; i++) {
            bytesC2[i] = (byte) (sourceText[i] ^ bytesT[i]);
        }
        debugLog("C2 = M XOR t:bytesC2", bytesC2);

        /*
         * C3 = SM3(x2 || M || y2) //按字节连接
         */

        byte[] combine = concat(bytesP2X, sourceText, bytesP2Y);

        // C3 = SM3(x2 ∥ M ∥ y2), which decrypt recomputes to detect a wrong key or altered C2.
        digest.reset();
        digest.update(combine);
        bytesC3 = digest.digest();
        debugLog("C3 = Hash(x2 ∥ M ∥ y2):bytesC3", bytesC3);

        // The curve lets Sm2CipherText work out the coordinate width inside C1.
        Sm2CipherText result = new Sm2CipherText(ecParamSpec.getCurve(), bytesC1, bytesC2, bytesC3);

        return result;
    }

    public final void debugLog(String name, byte[] bytes) {
        if (debug) {
            HexLogger.log(name, bytes);
        }
    }

    /**
     * 4字节的int整数转换为字节数组
     */
    public byte[] intToBytes(int x) {
        // Big-endian, with the top byte first; for example, 258 becomes 00 00 01 02. kdf uses this
        // for its 32-bit counter.
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            int offset = (4 - 1 - i) * 8;
            bytes[i] = (byte) (x >> offset);
        }
        return bytes;
    }

    /**
     * 实现SM2私钥解密算法
     *
     * @param privateKey SM2的私钥
     * @param c          SM2的密文对象（包括C1、C2、C3）
     * @return 解密的明文字节数组
     */
    public byte[] decrypt(PrivateKey privateKey, Sm2CipherText c) throws Exception {
        // A null key or ciphertext is rejected up front with a checked exception.
        if (null == privateKey || null == c) {
            throw new Exception("SM2的私钥解密运算参数为空");
        }

        Pkcs8EcPrivateKey ppk;
        if (privateKey instanceof Pkcs8EcPrivateKey) {
            ppk = Pkcs8EcPrivateKey.class.cast(privateKey);
        } else {
            try {
                ppk = Pkcs8EcPrivateKey.fromEncoded(privateKey.getEncoded());
            } catch (Exception e) {
                e.printStackTrace();
                throw new Exception("传入的不是SM2私钥，无法进行SM2的私钥解密运算", e);
            }
        }
        ECParameterSpec params = ppk.getParams();

        ECField curveField = params.getCurve().getField();
        int byteLen = EcCodec.fieldByteLength(curveField);

        BigInteger p = ((ECFieldFp) params.getCurve().getField()).getP();
        byte[] bytesC1 = (c.getC1());
        debugLog("bytesC1", bytesC1);
        // C1 is decoded and then checked by hand against y² ≡ x³ + ax + b (mod p) before the
        // private key is used.
        ECPoint c1 = EcCodec.decodePoint(curveField, bytesC1);

        BigInteger x = c1.getAffineX();
        BigInteger y = c1.getAffineY();

        // The left side x³ + ax + b stays unreduced here and is reduced mod p only in the
        // comparison. For example, on a toy curve with p = 7, a = 0, b = 3 and point (1, 2), the
        // left side is 4 and the right side is 4 mod 7 = 4, so the point is accepted.
        BigInteger left = (x.multiply(x)).multiply(x).add((x.multiply(params.getCurve().getA()))).add(params.getCurve().getB());

        BigInteger right = (y.multiply(y)).mod(p);
        if (!right.equals(left.mod(p))) {
            throw new Exception("C1中包含的值不在SM2曲线上");
        }

        /*
         *  check S = h[C1]
         */
        int h = params.getCofactor();

        // The same cofactor check as in encrypt, applied to C1.
        ECPoint hC1 = pointMath.scalarMultiply(c1, BigInteger.valueOf(h), params);
        if (ECPoint.POINT_INFINITY.equals(hC1)) {
            throw new RuntimeException("S是无穷远点，无法进行计算");
        }

        /**
         * Before we decrypt the cipher text segment [c2]
         * compute [d]C1 = (x2 , y2) and then t = KDF(x2 ∥ y2，klen)

         */
        ECPoint p2 = pointMath.scalarMultiply(c1, ppk.getS(), params);


        // [d]C1 gives the shared (x2, y2) that encrypt obtained as [k]PB; coordinates are encoded
        // at field width so that z matches encrypt's input byte for byte.
        byte[] bytesP2X = EcCodec.toFixedBytes(p2.getAffineX(), byteLen);
        byte[] bytesP2Y = EcCodec.toFixedBytes(p2.getAffineY(), byteLen);
        debugLog("bytesP2X", bytesP2X);
        debugLog("bytesP2Y", bytesP2Y);
        byte[] bytesC2 = c.getC2();
        // The message length equals the C2 length, so kdf is asked for exactly that many bytes.
        int klen = bytesC2.length;

        byte[] z = concat(bytesP2X, bytesP2Y);
        byte[] bytesT = kdf(z, klen * 8);

        boolean allZero = true;
        for (byte b : bytesT) {
            if (b != 0x00) {
                allZero = false;
                break;
            }
        }
        // encrypt retries with another k here, but C1 is fixed during decryption, so an all-zero t
        // is fatal.
        if (allZero) {
            throw new Exception("KDF计算出的值全为0，无法运算");
        }

        if (bytesT.length != klen) {
            throw new Exception("KDF计算出的值不正确");
        }

        debugLog("t", bytesT);
        // get M
        byte[] bytesM = new byte[klen];
        for (int i = 0; i < klen; i++) {
            bytesM[i] = ((byte) (bytesC2[i] ^ bytesT[i]));
        }
        debugLog("M1", bytesM);
        byte[] combine = concat(bytesP2X, bytesM, bytesP2Y);
        digest.reset();
        digest.update(combine);
        byte[] u = digest.digest();
        debugLog("bytesU", u);

        // A recomputed hash that differs from C3 means a wrong key or altered data, and no
        // plaintext is returned.
        if (!Arrays.equals(u, c.getC3())) {
            throw new Exception("摘要比较结果不正确");
        }

        return bytesM;
    }

    /**
     * 按照国密规范SM2计算KDF的算法
     *
     * @param z    参与运算的比特序列
     * @param klen 实际计算密钥的比特长度，Z 的长度遵循国密规范SM2的要求，定义为P2点的（两个）坐标字节数组的拼接
     * @return 返回的实际运算密钥字节数组
     */
    public byte[] kdf(byte[] z, int klen) {
        byte[] result;
        byte[] ct = intToBytes(1);
        int hash = HASH_BYTES * 8;
        // Number of 32-byte SM3 blocks needed, rounded up; for klen = 320 bits, ceil(320 / 256) =
        // 2 blocks.
        int m_klen = (int) Math.ceil((double) klen / hash);
        byte[][] ha = new byte[m_klen][HASH_BYTES];
        byte[] h2;

        int counter = 1;
        // Block i is SM3(z ∥ ct), where ct is the big-endian counter starting at 1.
        for (int i = 1; i <= m_klen; i++) {

            byte[] combine = concat(z, ct);
            digest.reset();
            digest.update(combine);
            ha[i - 1] = digest.digest();
            ++counter;
            ct = intToBytes(counter);
        }

        // This index is evaluated even with debug off; for klen 0 (an empty message), m_klen is 0
        // and ha[-1] throws ArrayIndexOutOfBoundsException.
        debugLog("Ha[num - 1]", ha[m_klen - 1]);
        // shiftN counts full blocks. If every block is full, the last block is kept whole;
        // otherwise only its leading j bytes are kept. For klen 320, shiftN is 1 ≠ 2 and j =
        // ceil((320 − 256) / 8) = 8, giving 32 + 8 = 40 bytes.
        int shiftN = (int) ((klen / hash));
        if ((shiftN) == ha.length) {
            h2 = ha[ha.length - 1];
        } else {
            //final key data word index (for the last partition)
            int j = (int) Math.ceil((klen - (int) Math.floor(shiftN) * hash) / 8.0);
            h2 = new byte[j];
            System.arraycopy(ha[ha.length - 1], 0, h2, 0, h2.length);
        }

        byte[][] bArr = new byte[m_klen][HASH_BYTES];
        for (int i = 0; i < m_klen - 1; i++) {
            bArr[i] = ha[i];
        }
        // The last block is replaced by the possibly shortened h2 before joining.
        bArr[m_klen - 1] = h2;

        result = concat(bArr);

        return result;

    }


    /**
     * Joins the arrays in order and skips nulls; it returns null, not an empty array, when the
     * total length is zero.
     */
    public byte[] concat(byte[]... bArr) {
        int length = 0;
        // 计算总长度
        for (byte[] b : bArr) {
            if (null != b) {
                length += b.length;
            }
        }
        if (length > 0) {
            byte[] bRet = new byte[length];
            // 依次拷贝数据
            int pos = 0;
            for (byte[] b : bArr) {
                if (null != b) {
                    System.arraycopy(b, 0, bRet, pos, b.length);
                    pos += b.length;
                }
            }
            return bRet;
        } else {
            return null;
        }
    }
}
