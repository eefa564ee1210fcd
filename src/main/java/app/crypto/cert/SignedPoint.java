/*
 * Holds a point as an ASN.1 sequence of four components, X, Y, HASH and Cipher, added in that
 * order. It also flattens them into one byte string.
 */
package app.crypto.cert;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.DataValue;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

public class SignedPoint extends Asn1Sequence {

    public Asn1Integer xCoordinate;
    public Asn1Integer yCoordinate;

    public DataValue hash;
    public DataValue cipher;

    public SignedPoint() {

        super();

        xCoordinate = new Asn1Integer("XCoordinate");
        addComponent(xCoordinate);

        yCoordinate = new Asn1Integer("YCoordinate");
        addComponent(yCoordinate);

        hash = new DataValue("HASH");
        addComponent(hash);

        cipher = new DataValue("Cipher");
        addComponent(cipher);
    }

    public DataValue getCipher() {
        return cipher;
    }

    public Asn1Integer getX() {
        return xCoordinate;
    }

    public DataValue getHash() {
        return hash;
    }

    public Asn1Integer getY() {
        return yCoordinate;
    }

    public byte[] encodePoint() throws Exception {

        ByteArrayOutputStream points = new ByteArrayOutputStream();

        // Output is 0x04, then X and Y, each passed through ByteUtils.resizeBytes with length 32,
        // then cipher, then hash. Cipher comes before hash, the reverse of the component order. A
        // 16-byte cipher and a 32-byte hash give 1 + 32 + 32 + 16 + 32 = 113 bytes.
        points.write(0x04);

        byte[] xPart = ByteUtils.resizeBytes(((BigInteger) xCoordinate.getValue()).toByteArray(), 32);
        byte[] yPart = ByteUtils.resizeBytes(((BigInteger) yCoordinate.getValue()).toByteArray(), 32);

        byte[] hashValue = (byte[]) hash.getValue();
        byte[] cipherValue = (byte[]) cipher.getValue();

        points.write(xPart);
        points.write(yPart);

        points.write(cipherValue);
        points.write(hashValue);

        byte[] encodedText = points.toByteArray();

        return encodedText;
    }
}
