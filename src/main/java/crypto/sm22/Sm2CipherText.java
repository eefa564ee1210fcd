/*
 * Holds an SM2 ciphertext as its three parts: the encoded point C1, the masked message C2 and the
 * 32-byte hash C3. It converts the ciphertext between a flat C1 ∥ C2 ∥ C3 byte layout and a
 * SignedPoint form. fromBytes and toBytes are inverses for the flat layout, while fromAsn1 and
 * toAsn1 rebuild or decode C1 using the SM2 named curve looked up by OID. The part arrays are
 * stored and returned by reference, not copied.
 */
package crypto.sm22;

import ec.gb.keys.NamedCurveParams;

import app.error.CodedException;

import asn1.ec.EcCodec;

import asn1.curves.CnOidRegistry;

import app.crypto.cert.SignedPoint;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public class Sm2CipherText {

    public static final int KEY_BITS = 256;
    public static final int HASH_BYTES = 32;
    public byte[] header;
    public byte[] prefix;
    public EllipticCurve curve;
    public byte[] c1;
    public byte[] c2;
    public byte[] c3;

    /**
     * c1 must hold a prefix byte followed by X and Y of field width each; a shorter array makes
     * the copies below throw ArrayIndexOutOfBoundsException.
     */
    public Sm2CipherText(EllipticCurve curve, byte[] c1, byte[] c2, byte[] c3) {
        this.curve = curve;
        this.c1 = c1;//Point
        this.c2 = c2;
        this.c3 = c3;

        // 根据椭圆曲线加密域，计算定义域所占字节数
        int byteLen = EcCodec.fieldByteLength(curve.getField());
        byte[] bytesC1X = new byte[byteLen];
        byte[] bytesC1Y = new byte[byteLen];
        System.arraycopy(c1, 1, bytesC1X, 0, byteLen);

        System.arraycopy(c1, byteLen + 1, bytesC1Y, 0, byteLen);

    }

    public static Sm2CipherText fromBytes(EllipticCurve curve, byte[] src) {
        // 根据椭圆曲线加密域，计算定义域所占字节数
        int byteLen = EcCodec.fieldByteLength(curve.getField());
        // C1 length in this layout is two coordinates plus one prefix byte, for example 2 × 32 + 1
        // = 65 for a 256-bit field.
        byteLen = byteLen * 2 + 1;
        byte[] c1 = new byte[byteLen];
        System.arraycopy(src, 0, c1, 0, byteLen);

        // C2 is whatever lies between C1 and the trailing 32-byte C3. A 100-byte input gives 100 −
        // 65 − 32 = 3 bytes, and an input under 97 bytes gives a negative size and
        // NegativeArraySizeException.
        byte[] c2 = new byte[src.length - byteLen - HASH_BYTES];
        System.arraycopy(src, (byteLen), c2, 0, c2.length);

        byte[] c3 = new byte[HASH_BYTES];
        System.arraycopy(src, byteLen + c2.length, c3, 0, c3.length);

        Sm2CipherText result = new Sm2CipherText(curve, c1, c2, c3);
        return result;
    }

    /**
     * C1 is rebuilt from the SignedPoint's X and Y on the SM2 named curve; a failed curve lookup
     * surfaces as RuntimeException.
     */
    public static Sm2CipherText fromAsn1(SignedPoint source) {
        ECPoint w = new ECPoint((BigInteger) source.getX().getValue(), (BigInteger) source.getY().getValue());
        ECParameterSpec param;
        try {
            param = NamedCurveParams.getCurveSpec(CnOidRegistry.algoSm2Oid);
        } catch (CodedException e) {
            throw new RuntimeException(e);
        }
        byte[] c1 = EcCodec.encodePoint(((ECFieldFp) param.getCurve().getField()).getP(), w, false);

        byte[] c2 = (byte[]) source.getCipher().getValue();
        byte[] c3 = (byte[]) source.getHash().getValue();
        Sm2CipherText result = new Sm2CipherText(param.getCurve(), c1, c2, c3);
        return result;
    }

    /**
     * Output order C1 ∥ C2 ∥ C3 is exactly what fromBytes parses.
     */
    public byte[] toBytes() {
        byte[] sm2Cipher = concat(c1, c2, c3);
        return sm2Cipher;

    }

    /**
     * Same joining rule as in Sm2Cipher: nulls are skipped and null is returned for a zero total
     * length.
     */
    public final byte[] concat(byte[]... bArr) {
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

    /**
     * @return the c1
     */
    public byte[] getC1() {
        return c1;
    }

    /**
     * @return the c2
     */
    public byte[] getC2() {
        return c2;
    }

    /**
     * @return the c3
     */
    public byte[] getC3() {
        return c3;
    }

    /**
     * @return the header
     */
    public byte[] getHeader() {
        return header;
    }

    /**
     * @return the curve
     */
    public EllipticCurve getCurve() {
        return curve;
    }

    /**
     * @return the prefix
     */
    public byte[] getPrefix() {
        return prefix;
    }

    public SignedPoint toAsn1() {
        SignedPoint result = new SignedPoint();
        ECParameterSpec param;
        try {
            param = NamedCurveParams.getCurveSpec(CnOidRegistry.algoSm2Oid);
        } catch (CodedException e) {
            throw new RuntimeException(e);
        }
        // The inverse of fromAsn1: C1 is decoded into affine X and Y, and C2 and C3 are stored as
        // raw byte values.
        ECPoint xnd = EcCodec.decodePoint(param.getCurve().getField(), c1);

        result.getX().setValue(xnd.getAffineX());
        result.getY().setValue(xnd.getAffineY());
        result.getHash().setValue((Object) c3);
        result.getCipher().setValue((Object) c2);

        return result;
    }
}
