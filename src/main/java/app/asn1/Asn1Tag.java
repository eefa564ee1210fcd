/*
 * Parses one BER identifier-and-length header from an Asn1InputStream and remembers where it sits
 * in the shared buffer. After parse the stream is at the first content byte; the caller reads or
 * skips the content and, for indefinite length, calls resolveLength afterwards. getContent and
 * getEncodedBytes copy bytes out of that buffer using tagOffset, headerLength and contentLength.
 */
package app.asn1;

public
class Asn1Tag {
    public int tagByte;
    public int tagNumberValue;
    public int contentLength;
    public int tagOffset;
    public int headerLength;
    /**
     * The stream's own array, so copies are taken from whatever the buffer holds when asked.
     */
    public byte[] data;

    public
    Asn1Tag() {
    }

    public
    Asn1Tag(Asn1InputStream stream) {
        parse(stream);
    }

    public
    int getTagOffset() {
        return tagOffset;
    }

    public
    int getContentLength() {
        return contentLength;
    }

    public
    void parse(Asn1InputStream stream) {
        int by,
                lengthLength;
        this.data = stream.getBuffer();
        tagOffset = stream.getPosition();
        tagByte = stream.read();
        tagNumberValue = tagByte & 0x1F;
        // A low-bits value of 31 means the tag number is read from the next single octet.
        if (tagNumberValue == 0x1F) {
            tagNumberValue = stream.read();
        } else {
            if (getTagNumber() > 0x1f) {
                throw new UnsupportedOperationException
                        ("high-tag-number form"
                                + " (tag number > 127) not implemented.");
            }
        }
        lengthLength = stream.read();
        by = lengthLength & 0x7F;
        // Long form: the low seven bits count the following length octets, read big-endian, e.g.
        // 0x82 0x01 0x2C gives 300; 0x80 alone marks indefinite length.
        if ((lengthLength & 0x80) !=
                0) {
            if (by == 0) {
                // indefinite length
                contentLength = -1;
            } else {
                if (by > 4) {
                    throw new
                            UnsupportedOperationException("more than four length"
                            + " octets not supported.");
                }
                contentLength = 0;
                int index = 0;
                for (; index < by; index++) {
                    contentLength =
                            (contentLength << 8) | (stream.read() & 0xFF);
                }
                // Four octets whose top bit is set overflow int into a negative value, which is
                // rejected here.
                if (contentLength < 0) {
                    throw new IllegalArgumentException("invalid content length.");
                }
            }
        } else {
            contentLength = by;
        }
        // An indefinite length of -1 always passes this check.
        if (contentLength > stream.available()) {
            throw new IllegalArgumentException("content length exceeds available data.");
        }
        headerLength = stream.getPosition() - tagOffset;
    }

    public
    int getContentOffset() {
        return tagOffset + headerLength;
    }

    /**
     * Must run after the content has been read: for indefinite length it sets contentLength to the
     * distance from content start to the current position.
     */
    public
    void resolveLength(Asn1InputStream stream) {
        if (contentLength < 0) {
            contentLength = stream.getPosition() - getContentOffset();
        }
    }

    public
    byte[] getContent() {
        byte[] content = new byte[contentLength];
        System.arraycopy(data, getContentOffset(), content, 0, contentLength);
        return content;
    }

    public
    byte[] getEncodedBytes() {
        byte[] encoded = new byte[headerLength + contentLength];
        System.arraycopy(data, tagOffset, encoded, 0, headerLength + contentLength);
        return encoded;
    }

    public
    int getTagClass() {
        return tagByte & 0xc0;
    }

    public
    byte[] getData() {
        return data;
    }

    public
    int getHeaderLength() {
        return headerLength;
    }

    public
    int getTagNumber() {
        int tagNumber = tagByte & 0x1F;
        return (tagNumber != 0x1F) ? tagNumber : tagNumberValue;
    }

    public
    int getTag() {
        return getTagNumber();
    }

    public
    boolean isConstructed() {
        return (tagByte & 0x20) ==
                0x20;
    }

    public
    boolean hasDefiniteLength() {
        return contentLength >= 0;
    }

    /**
     * Matches the 00 00 pair that closes an indefinite-length element.
     */
    public
    boolean isEndOfContents() {
        return (tagByte ==
                0) && (contentLength == 0);
    }
}
