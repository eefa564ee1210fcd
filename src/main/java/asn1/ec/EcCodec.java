/*
 * Converts between elliptic-curve points and the uncompressed octet-string point format, and sizes
 * field elements in bytes. fieldByteLength rounds the field size in bits up to whole bytes.
 * encodePoint uses that width, through toFixedBytes, to write both coordinates after a 0x04
 * prefix, and decodePoint splits the bytes after the prefix back into two equal halves. Compressed
 * points are neither produced nor decoded.
 */
package asn1.ec;

import app.belvano.log.Builders;

import java.math.BigInteger;
import java.security.spec.ECField;
import java.security.spec.ECFieldFp;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public class EcCodec {

    public static int fieldByteLength(ECField fld) {
        // Rounds up to whole bytes: a 256-bit field gives (256+7)/8 = 32, and a 521-bit field
        // gives 66.
        int len = (fld.getFieldSize() + 7) / 8;
        return len;
    }

    public static int curveByteLength(EllipticCurve curv) {
        ECField fld = curv.getField();
        return fieldByteLength(fld);
    }

    public static ECPoint decodePoint(ECField fld, byte[] op) {

        ECPoint pnt = null;

        // Reads the prefix byte first, so an empty array fails here with an index error before any
        // case is chosen.
        switch (op[0]) {
            // Point at infinity
            case 0x00: {
                pnt = ECPoint.POINT_INFINITY;
            }
            break;
            // 包含y坐标的奇偶性
            case 0x02:
            case 0x03: {
                // Compressed forms give null rather than a point, so callers must check the
                // result.
                return null;
            }
            // No compression; 04[X][Y]
            // Hybrid. 06 or 07 chooses between y-parities; 06[X][Y]
            case 0x04:
            case 0x06:
            case 0x07: {
                // Each coordinate takes half of the bytes after the prefix. A 65-byte input gives
                // 32 bytes each to X and Y, and an odd remainder leaves the last byte unread.
                byte[] i1 = new byte[((op.length - 1) / 2)];
                byte[] i2 = new byte[((op.length - 1) / 2)];

                System.arraycopy(op, 1, i1, 0, i1.length);
                System.arraycopy(op, 1 + i1.length, i2, 0, i2.length);

                // Signum 1 reads each half as unsigned, so a leading 0x80 byte still gives a
                // positive coordinate.
                BigInteger z1 = new BigInteger(1, i1);
                BigInteger z2 = new BigInteger(1, i2);
                pnt = new ECPoint(z1, z2);
            }
            break;

            default:
                // Illegal PointEncoding
                throw new RuntimeException(
                        Builders.newBuilder("Invalid point encoding 0x")
                                .append(Integer.toString(op[0], 16))
                                .toString());
        }

        return pnt;
    }

    public static byte[] toFixedBytes(BigInteger bi, int size) {
        byte[] b = null;
        byte[] bb = bi.toByteArray();
        // toByteArray may add a sign byte, e.g. 33 bytes for a 256-bit value whose top bit is set.
        // Keeping the last size bytes drops that byte, and it would also drop any higher nonzero
        // bytes.
        if (size < bb.length) {
            // value的长度超过了指定的长度
            b = new byte[size];
            System.arraycopy(bb, bb.length - size, b, 0, b.length);
        } else if (size > bb.length) {
            // value的长度小于指定的长度的补齐高位的0字节
            b = new byte[size];
            // Copies the bytes right-aligned so the number keeps its value; 31 bytes copied into
            // size 32 leave one leading zero.
            int offset = b.length - bb.length;
            System.arraycopy(bb, 0, b, offset, bb.length);
        } else {
            // When the lengths match, the array from toByteArray is returned as it is.
            b = bb;
        }
        return b;
    }

    public static byte[] encodePoint(BigInteger p, ECPoint pnt, boolean req) {

        byte[] e;

        // The point at infinity encodes as the single byte 0x00, which decodePoint maps back to
        // POINT_INFINITY.
        if (pnt.equals(ECPoint.POINT_INFINITY)) {
            // Point at infinity
            e = new byte[1];
            return e;
        }

        // 按照素数域计算
        int len = fieldByteLength(new ECFieldFp(p));
        // This check comes after the infinity test, so infinity still encodes when req is true.
        if (req) {
            throw new RuntimeException("Compression is not support");
        }

        byte[] x = toFixedBytes(pnt.getAffineX(), len);
        byte[] y = toFixedBytes(pnt.getAffineY(), len);

        // Layout is 04, X, Y, for 1 + 2·len bytes in all, e.g. 65 bytes for a 32-byte field.
        e = new byte[1 + x.length + y.length];
        e[0] = 4;
        System.arraycopy(x, 0, e, 1, x.length);
        System.arraycopy(y, 0, e, 1 + x.length, y.length);

        return e;
    }

}
