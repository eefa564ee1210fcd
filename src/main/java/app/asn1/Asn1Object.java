/*
 * Base for ASN.1 values that builds and reads BER tag-length-value bytes. For decoding,
 * decode(byte[]) and load call setEncoded, which wraps the bytes in an Asn1InputStream and calls
 * decode(Asn1InputStream); that parses an Asn1Tag, checks it with checkTag, hands constructed
 * content to the subclass's decodeContent, skips primitive content and then notifies registered
 * visitors. For encoding, encode and getContents take the subclass's encodeValue bytes and prefix
 * the identifier from encodeIdentifier and the length from encodeLengthBytes. Debug logging and
 * its indentation depth are static, so all instances share them and each indent needs a matching
 * outdent.
 */
package app.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

public abstract
class Asn1Object
        implements Asn1Element {
    public static final String SEP_SPACE = " ";
    public static final String SEP_LT = " < ";
    public static final String SEP_GT = " > ";
    /**
     * Nesting depth shared by every instance; log writes one INDENT_UNIT per level, and decode and
     * getContents raise it while a nested element is handled.
     */
    public static int indentLevel = 0;
    public static boolean debugEnabled = false;
    public static String indentString = SEP_SPACE;
    public static final String INDENT_WIDE = "     ";
    public static final String INDENT_UNIT = "  ";
    /**
     * Pads an offset to five digits, so logIndexed(42, ...) prints the prefix 00042.
     */
    public static final NumberFormat indexFormat = new DecimalFormat("00000");
    /**
     * Replaced by each log call rather than appended to across calls, so it holds only the most
     * recent line.
     */
    public static StringBuffer debugBuffer = new StringBuffer();
    /**
     * Class bits already in their identifier-octet position: 0, 64, 128 or 192, matching
     * tagClassName.
     */
    public int tagClass = 0;
    /**
     * Wire tag number when explicitness is 1; setUniversalTag also sets it, so it equals
     * universalTag until setTag or encodeHeader changes it.
     */
    public int tagNumber;
    /**
     * Set by decode to the parsed header; while it is non-null, getEncoded returns the decoded
     * bytes instead of encoding again.
     */
    public Asn1Tag decodedTag;
    public int universalTag;
    /**
     * 0, 1 or 2, named NONE, IMPLICIT and EXPLICIT by explicitnessName; only the value 1 changes
     * which tag checkTag and encodeIdentifier use.
     */
    public int explicitness = 0;
    /**
     * Visitors added through encodeContents, setVisitor or addVisitor; created on the first
     * addition, so it stays null until then.
     */
    public Vector listeners;
    public String name;
    public boolean optional = false;

    public
    Asn1Object() {
    }

    public
    Asn1Object(String stringValue) {
        this();
        setValueFromString(stringValue);
    }

    public static
    void logIndexed(int index, String logString) {
        log(indexFormat.format(index), logString);
    }

    /**
     * Prints nothing unless debugEnabled; otherwise prints prefix, indentString, two spaces per
     * level, then the text, e.g. prefix 00042 at level 2 gives 00042 plus five spaces before the
     * text.
     */
    public static
    void log(String debugPrefix, String logString) {
        if (debugEnabled) {
            debugBuffer = new StringBuffer()
                    .append(debugPrefix)
                    .append(indentString);
            for (int i = 0; i < indentLevel; i++) {
                debugBuffer.append(INDENT_UNIT);
            }
            debugBuffer.append(logString);
            System.out.println(debugBuffer);
        }
    }

    /**
     * Any value without a case prints as its decimal form, so an unexpected class still appears
     * readably in error messages.
     */
    public static
    String tagClassName(int tagClass) {
        switch (tagClass) {
            case 0:
                return "UNIVERSAL";

            case 64:
                return "APPLICATION";

            case 128:
                return "CONTEXT";

            case 192:
                return "PRIVATE";

            default:
                return Integer.toString(tagClass);
        }
    }

    public static
    void setIndentString(String indentString) {
        Asn1Object.indentString = indentString;
    }

    public static
    void setDebug(boolean debugEnabled) {
        Asn1Object.debugEnabled = debugEnabled;
    }

    public static
    String explicitnessName(int explicitness) {
        switch (explicitness) {
            case 0:
                return "NONE";

            case 1:
                return "IMPLICIT";

            case 2:
                return "EXPLICIT";

            default:
                return Integer.toString(explicitness);
        }
    }

    public static
    void logIndent(String logString) {
        log(INDENT_WIDE, logString);
    }

    public static
    String universalTagName(int tagNumber) {
        switch (tagNumber) {
            case 16:
                return "SEQUENCE";

            case 17:
                return "SET";

            case 0:
                return "ANY";

            case -1:
                return "<various>";

            case 1:
                return "BOOLEAN";

            case 2:
                return "INTEGER";

            case 3:
                return "BIT STRING";

            case 4:
                return "OCTET STRING";

            case 5:
                return "NULL";

            case 6:
                return "OBJECT IDENTIFIER";

            case 7:
                return "OBJECT DESCRIPTOR";

            case 8:
                return "EXTERNAL";

            case 9:
                return "REAL";

            case 10:
                return "ENUMERATED";

            case 11:
                return "EMBEDDED PDV";

            case 12:
                return "UTF8String";

            case 19:
                return "PrintableString";

            case 20:
                return "T61String";

            case 22:
                return "IA5String";

            case 23:
                return "UTCTime";

            case 24:
                return "GeneralizedTime";

            case 30:
                return "BMPSTR";

            case 28:
                return "UNIVERSALSTR";

            case 27:
                return "GENERALSTR";

            case 25:
                return "GRAPHICSTR";

            case 26:
                return "VISIBLESTR";

            default:
                return Integer.toString(tagNumber);
        }
    }

    /**
     * Must be paired with outdent; decode and getContents call outdent after their nested work so
     * the shared depth returns to where it was.
     */
    public static
    void indent() {
        indentLevel++;
    }

    public static
    void outdent() {
        indentLevel--;
    }

    public
    void reset() {
    }

    public
    void evaluate() {
    }

    @Override
    public
    int getLengthForm() {
        return explicitness;
    }

    public
    Class getCopyableClass() {
        return getValueClass();
    }

    /**
     * setValue2 and setValue both store through setObjectVal; copyFrom reaches it through
     * setValue2.
     */
    @Override
    public
    void setValue2(Object value) {
        setObjectVal(value);
    }

    public
    void setValue(Object value) {
        setObjectVal(value);
    }

    public
    byte[] encode()
            throws Asn1EncodeException {
        return getContents();
    }

    /**
     * decode and load both go through setEncoded, so a RuntimeException during parsing comes back
     * as Asn1Exception.
     */
    public
    void decode(byte[] encoded)
            throws Asn1Exception {
        setEncoded(encoded);
    }

    public
    void load(byte[] encoded)
            throws Asn1Exception {
        setEncoded(encoded);
    }

    /**
     * setName and setOptional store through setValueFromString and setValueFromBoolean, so a
     * subclass overriding those changes these setters too.
     */
    public
    void setName(String name) {
        setValueFromString(name);
    }

    public
    void setOptional(boolean optional) {
        setValueFromBoolean(optional);
    }

    /**
     * Like setTag, only records the four settings; no bytes are produced until encodeIdentifier
     * runs.
     */
    public
    void setTagInfo(int tagClass, int tagNumber, int explicitness, boolean optional) {
        encodeHeader(tagClass, tagNumber, explicitness, optional);
    }

    public
    void setTag(int tagClass, int tagNumber, int explicitness, boolean optional) {
        encodeHeader(tagClass, tagNumber, explicitness, optional);
    }

    /**
     * Both append rather than replace, and Vector allows duplicates, so a visitor added twice is
     * notified twice per decode.
     */
    public
    void setVisitor(Asn1Visitor visitor) {
        encodeContents(visitor);
    }

    public
    void addVisitor(Asn1Visitor visitor) {
        encodeContents(visitor);
    }

    /**
     * Overload choice follows the static argument type: an Asn1Element goes through copyFrom with
     * its type check, anything else goes to setAbstractValue.
     */
    public
    void setDefaultValue2(Asn1Element element) {
        copyFrom(element);
    }

    public
    void setDefaultValue2(Object value) {
        setAbstractValue(value);
    }

    @Override
    public
    int getTagClass() {
        return tagClass;
    }

    /**
     * Both arguments must be arrays of the same runtime class, else IllegalArgumentException; the
     * result is a new array with a's elements first, e.g. {0x04, 0x02} and {0x41, 0x42} give
     * {0x04, 0x02, 0x41, 0x42}.
     */
    public
    Object concatArrays(final Object a,
                        final Object b) {
        final Class
                aClass = a.getClass();
        if (aClass !=
                b.getClass()) {
            throw new IllegalArgumentException("differing types passed to arraycat");
        }
        final int
                aSize = Array.getLength(a);
        final int
                bSize = Array.getLength(b);
        final Object
                result =
                Array.newInstance(aClass.getComponentType(), aSize + bSize);
        System.arraycopy(a, 0, result, 0, aSize);
        System.arraycopy(b, 0, result, aSize, bSize);
        return result;
    }

    @Override
    public
    void encodeHeader(int tagClass, int tagNumber, int explicitness, boolean optional) {
        this.tagClass = tagClass;
        this.tagNumber = tagNumber;
        this.explicitness = explicitness;
        this.optional = optional;
    }

    /**
     * Removes only the first occurrence of the visitor, and does nothing when no visitor was ever
     * added.
     */
    @Override
    public
    void encode(final Asn1Visitor visitor) {
        if (listeners != null) {
            listeners.removeElement(visitor);
        }
    }

    @Override
    public
    void decode(final Asn1InputStream byteStream)
            throws Asn1Exception {
        try {
            // The header is parsed and checked before any content is read, so a wrong tag throws
            // before decodeContent runs.
            checkTag(decodedTag = new Asn1Tag(byteStream));
            logIndexed(decodedTag.getTagOffset(), describe()
                    + " {" + decodedTag.getHeaderLength()
                    + " + " + decodedTag.getContentLength() + "}");
            indent();
            // decodeContent gets the absolute offset where the content ends, e.g. a tag at 10 with
            // a 2-byte header and length 5 gives 17; for indefinite length, resolveLength then
            // sets the length from where decoding stopped.
            if (decodedTag.isConstructed()) {
                // an indefinite length is passed on as -1
                decodeContent(byteStream, decodedTag.hasDefiniteLength()
                        ? decodedTag.getContentOffset() + decodedTag.getContentLength()
                        : -1);
                decodedTag.resolveLength(byteStream);
            } else {
                // Primitive content is only stepped over; it stays readable through decodedTag,
                // and the stream is left at the next element.
                byteStream.skip(decodedTag.getContentLength());
                if (debugEnabled) {
                    logIndent(toString());
                }
            }
            outdent();
            // Visitors run only after the whole element, nested content included, has been
            // decoded.
            notifyListeners();
        }
        catch (RuntimeException decoderException) {
            throw new Asn1Exception("Invalid ASN.1 bytes", decoderException);
        }
    }

    /**
     * Called only for constructed tags with the stream at the first content byte; maxDecodeOffset
     * is the absolute end offset, or -1 for indefinite length, the same convention
     * Asn1InputStream.checkEnd uses.
     */
    public abstract
    void decodeContent(final Asn1InputStream byteStream,
                       final int maxDecodeOffset)
            throws Asn1Exception;

    @Override
    public
    void copyFrom(Asn1Element element) {
        // The source must be an instance of this type's value class, not merely any Asn1Element.
        if (!getValueClass().isInstance(element)) {
            throw new IllegalArgumentException("cannot copy values from "
                    + element.getClass().getName()
                    + " to "
                    + getClass().getName()
                    + ".  "
                    + "copyable base class is "
                    + getValueClass().getName());
        }
        setValue2(element.getValue());
    }

    /**
     * Reads the whole stream one byte at a time before decoding, so it blocks until end of stream;
     * only the first element is decoded and any later bytes are ignored.
     */
    public
    void decode(final InputStream byteStream)
            throws Asn1Exception {
        try {
            ByteArrayOutputStream
                    out =
                    new ByteArrayOutputStream();
            int
                    b;
            while ((b = byteStream.read()) != -1) {
                out.write(b);
            }
            setEncoded(out.toByteArray());
        }
        catch (IOException readException) {
            throw new Asn1Exception("Decoding failed.", readException);
        }
        catch (RuntimeException decoderException) {
            throw new Asn1Exception("Invalid ASN.1 bytes", decoderException);
        }
    }

    @Override
    public
    void setValueFromString(String value) {
        name = value;
    }

    @Override
    public
    void setValueFromBoolean(boolean value) {
        optional = value;
    }

    @Override
    public
    void setEncoded(byte[] encoded)
            throws Asn1Exception {
        // Always parses from offset 0 of a fresh stream over the given array.
        try {
            decode(new Asn1InputStream(encoded));
        }
        catch (RuntimeException decoderException) {
            throw new Asn1Exception("Invalid ASN.1 bytes", decoderException);
        }
    }

    /**
     * Compares against the tagNumber and tagClass fields whatever the explicitness, so an object
     * never given a tag matches class 0 with its universal tag.
     */
    @Override
    public
    boolean matches(Asn1Tag tag) {
        return tag.getTagNumber() == tagNumber && tag.getTagClass() == tagClass;
    }

    /**
     * tagClass and tag are bit masks ORed into the first octet, tag being 0x20 for constructed.
     * Numbers below 31 fit in that octet: 128 | 0x20 | 3 gives 0xA3. Numbers 31 to 127 put 0x1F
     * there and the number in a second octet, e.g. context primitive 40 gives 0x9F 0x28. Larger
     * numbers throw UnsupportedOperationException.
     */
    public
    byte[] encodeTag(int tagClass,
                     int tag,
                     int tagNumber) {
        byte
                id[];
        if (tagNumber < 0x1f) {
            id = new byte[]{(byte) (tagClass | tag | tagNumber)};
        } else if (tagNumber < 0x80) {
            id = new byte[2];
            id[0] = (byte) (tagClass | tag | 0x1F);
            id[1] = (byte) ((tagNumber >> 0) & 0xFF);
        } else {
            throw new UnsupportedOperationException
                    ("high-tag-number form (tag number > 128)"
                            + " not implemented.");
        }
        return id;
    }

    /**
     * Appends the visitor to listeners, creating the vector on first use.
     */
    @Override
    public
    void encodeContents(final Asn1Visitor visitor) {
        if (listeners ==
                null) {
            listeners = new Vector();
        }
        listeners.addElement(visitor);
    }

    /**
     * With explicitness 1 the wire tag must carry this object's tagClass and tagNumber; any other
     * explicitness, 2 included, requires class UNIVERSAL with universalTag. Messages start with
     * getName2, which reads null until a name is set.
     */
    public
    void checkTag(final Asn1Tag decoderTag)
            throws Asn1Exception {
        if (explicitness == 1) {
            if (decoderTag.getTagClass() !=
                    tagClass) {
                throw new Asn1Exception(getName2() +
                        ": wrong tag class."
                        + " expected "
                        + tagClassName(tagClass)
                        + " got "
                        + tagClassName(decoderTag.getTagClass()));
            }
            if (decoderTag.getTagNumber() !=
                    tagNumber) {
                throw new Asn1Exception(getName2() +
                        ": wrong tag number."
                        + " expected "
                        + universalTagName(tagNumber)
                        + " got "
                        + universalTagName(decoderTag.getTagNumber()));
            }
        } else {
            if (decoderTag.getTagClass() !=
                    0) {
                throw new Asn1Exception(getName2() +
                        ": wrong tag class."
                        + "  expected UNIVERSAL got "
                        + tagClassName(decoderTag.getTagClass()));
            }
            if (decoderTag.getTagNumber() !=
                    universalTag) {
                throw new Asn1Exception(getName2() +
                        ": wrong tag number."
                        + " expected "
                        + universalTagName(universalTag)
                        + " got "
                        + universalTagName(decoderTag.getTagNumber()));
            }
        }
    }

    @Override
    public
    byte[] getContents()
            throws Asn1EncodeException {
        // Contents are built first because the length octets depend on their size; the result is
        // identifier, length, contents, e.g. one content byte 0x05 with universal tag 2 and
        // explicitness 0 gives 0x02 0x01 0x05.
        byte
                contents[],
                length[];
        logIndent(describe());
        indent();
        if (debugEnabled && !isConstructed()) {
            logIndent(toString());
        }
        contents = encodeValue();
        // identifier and length octets
        length = encodeLength(contents.length);
        outdent();
        return (byte[]) concatArrays(length, contents);
    }

    @Override
    public
    boolean isOptional() {
        return optional;
    }

    public
    int getExplicitness() {
        return explicitness;
    }

    /**
     * Returns the identifier octets followed by the length octets for content of the given size.
     */
    public
    byte[] encodeLength(int contentsLength) {
        byte
                identifier[] = encodeIdentifier(),
                length[] = encodeLengthBytes(contentsLength);
        return (byte[]) concatArrays(identifier, length);
    }

    @Override
    public
    String getName2() {
        return name;
    }

    /**
     * Below 128 the length is a single octet, e.g. 5 gives 0x05. From 128 up, BigInteger gives
     * big-endian bytes; a leading zero sign byte is reused as the count slot, otherwise one is
     * prepended: 200 gives {0x00, 0xC8}, becoming 0x81 0xC8, and 300 gives {0x01, 0x2C}, becoming
     * 0x82 0x01 0x2C.
     */
    public
    byte[] encodeLengthBytes(int len) {
        byte[] dc;
        if (len == 0) {
            dc = new byte[]{0};
        } else if (len <
                0x80) {
            dc = new byte[]{(byte) len};
        } else {
            String decString = Integer.toString(len);
            BigInteger unlengthed = new BigInteger(decString);
            dc = unlengthed.toByteArray();
            if (dc[0] != 0) {
                byte[] er;
                er = new byte[dc.length + 1];
                System.arraycopy(dc, 0, er, 1, dc.length);
                dc = er;
            }
            // long form: first octet holds the number of following length octets
            dc[0] = (byte) (0x80 | (dc.length - 1));
        }
        return dc;
    }

    public
    void setExplicitness(int explicitness) {
        this.explicitness = explicitness;
    }

    @Override
    public
    int getTag() {
        return tagNumber;
    }

    /**
     * Sets both tags, so an object starts with its wire tag equal to its universal tag; a later
     * setTag changes only tagNumber.
     */
    public
    void setUniversalTag(int tag) {
        tagNumber = tag;
        universalTag = tag;
    }

    /**
     * Visitors run in the order added; an Asn1Exception from one stops the loop and leaves the
     * rest unnotified.
     */
    public
    void notifyListeners()
            throws Asn1Exception {
        if (listeners != null) {
            for (int i = 0;
                 i < listeners.size();
                 i++) {
                ((Asn1Visitor) listeners.elementAt(i))
                        .visit(this);
            }
        }
    }

    /**
     * For a context-class tag 1 with explicitness 1, universal tag 2 and name sig, this gives sig
     * [1] IMPLICIT INTEGER OPTIONAL; the class name is printed only when it is not CONTEXT.
     */
    public
    String describe() {
        StringBuffer sb = new StringBuffer();
        sb.append(getName2()).append(SEP_SPACE);
        if (explicitness !=
                0) {
            sb.append('[');
            if (tagClass != 128) {
                sb.append(tagClassName(tagClass)).append(SEP_SPACE);
            }
            sb.append(tagNumber).append("] ");
            sb.append(explicitnessName(explicitness)).append(SEP_SPACE);
        }
        sb.append(universalTagName(universalTag));
        if (optional) {
            sb.append(" OPTIONAL");
        }
        return sb.toString();
    }

    public abstract
    Class getValueClass();

    /**
     * Only SEQUENCE (16) and SET (17) count; this decides the 0x20 identifier bit and whether
     * getContents logs the value.
     */
    public
    boolean isConstructed() {
        return universalTag == 16 ||
                universalTag == 17;
    }

    public abstract
    byte[] encodeValue()
            throws Asn1EncodeException;

    /**
     * Explicitness 1 writes this object's class and tagNumber; every other value writes UNIVERSAL
     * with universalTag.
     */
    public
    byte[] encodeIdentifier() {
        return encodeTag
                (explicitness == 1 ? tagClass : 0,
                        isConstructed() ? 0x20 : 0,
                        explicitness == 1
                                ? tagNumber : universalTag);
    }

    /**
     * Compares values from getValue, not identity: an element of this value class matches when
     * both values are equal or both null, and a plain object matches when it is an instance of the
     * value's class and equal to it, e.g. an element whose value is a String equals an equal
     * String.
     */
    @Override
    public
    boolean equals(Object anObject) {
        Object value = getValue();
        if (getValueClass().isInstance(anObject)) {
            anObject = ((Asn1Element) anObject).getValue();
            if (value == null) {
                return ((anObject == null) ? true : false);
            } else {
                return value.equals(anObject);
            }
        } else if (value != null &&
                value.getClass().isInstance(anObject)) {
            return value.equals(anObject);
        }
        return false;
    }

    @Override
    public
    byte[] getEncoded() {
        // The decoded header and content bytes; a built object is encoded now.
        if (decodedTag != null) {
            return decodedTag.getEncodedBytes();
        }
        // Encoding failures are rethrown as IllegalStateException because this method declares no
        // checked exception.
        try {
            return getContents();
        }
        catch (Asn1EncodeException encodeException) {
            throw new IllegalStateException(encodeException);
        }
    }

    @Override
    public
    String toString() {
        return getValue().toString();
    }
}
