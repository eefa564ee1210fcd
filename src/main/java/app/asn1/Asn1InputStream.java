/*
 * Byte-array stream for the decoder that exposes its buffer and position, so tags can record
 * offsets and constructed elements can check where their content ends.
 */
package app.asn1;

import java.io.ByteArrayInputStream;

public
class Asn1InputStream
        extends ByteArrayInputStream {
    public
    Asn1InputStream(final byte[] bytes) {
        super(bytes);
    }

    /**
     * Reading starts at offset, while the readable end stays at the end of the array.
     */
    public
    Asn1InputStream(final byte[] bytes,
                    final int offset) {
        this(bytes);
        pos = offset;
    }

    /**
     * A negative maxOffset means indefinite length: the content must stop at two zero octets,
     * which are then skipped; otherwise the position must land exactly on maxOffset.
     */
    public
    void checkEnd(final int maxOffset)
            throws Asn1Exception {
        if (!isAtLimit(maxOffset)) {
            throw new
                    Asn1Exception
                    ("unread data in constructed object.");
        }
        if (maxOffset < 0) {
            // skip the two end-of-contents octets
            skip(2L);
        } else if (pos > maxOffset) {
            throw new
                    Asn1Exception
                    ("overread data in constructed object.");
        }
    }

    public
    byte[] getBuffer() {
        return buf;
    }

    public
    int getPosition() {
        return pos;
    }

    public
    boolean isAtLimit(int maxOffset) {
        if (maxOffset < 0) {
            return (buf[pos] ==
                    0) && (buf[pos + 1] ==
                    0);
        } else {
            return pos >= maxOffset;
        }
    }
}
