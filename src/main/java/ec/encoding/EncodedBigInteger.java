/*
 * A BigInteger whose toByteArray returns a stored byte array instead of re-encoding its value.
 */
package ec.encoding;

import java.math.BigInteger;

public class EncodedBigInteger extends BigInteger {

    public static final long serialVersionUID = 660855845730217318L;
    public byte[] encodedBytes = null;

    public EncodedBigInteger(byte[] bytes) {
        // super reads the bytes as two's complement, so {0x80} has the value -128 while the stored
        // array becomes {0x00, 0x80}.
        super(bytes);
        if (bytes[0] < 0) // prepend a zero byte when the high bit is set
        {
            encodedBytes = new byte[bytes.length + 1];
            encodedBytes[0] = 0;
            System.arraycopy(bytes, 0, encodedBytes, 1, bytes.length);
        } else {
            encodedBytes = new byte[bytes.length];
            System.arraycopy(bytes, 0, encodedBytes, 0, bytes.length);
        }
    }

    @Override
    public byte[] toByteArray() {
        // Returns the stored array itself, so changes to the returned bytes alter later results.
        return (encodedBytes == null) ? super.toByteArray() : encodedBytes;
    }

}
