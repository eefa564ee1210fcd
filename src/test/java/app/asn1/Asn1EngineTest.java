/*
 * Round-trips small hand-written DER strings through the engine's element classes. Elements get
 * declared tags or values, are encoded with getContents and compared with expected hex, or are fed
 * bytes with setEncoded and read back. Containers are built by adding component elements in order.
 * Decoding fills those same component objects in place, so results are read from the components
 * rather than from the container. Malformed input is expected to raise Asn1Exception; an
 * unterminated object identifier instead fails only when its value is read.
 */
package app.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.util.Date;
import java.util.Hashtable;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

/**
 * DER rules of the engine: length forms, tagging, BER input, value encodings and the errors
 * raised for bad input.
 */
public class Asn1EngineTest {

    static byte[] hex(String s) {
        // Spaces are stripped so the test vectors can be written grouped by tag, length and value.
        return Hex.decode(s.replace(" ", ""));
    }

    /**
     * Components are appended in argument order, which is the field order the sequence encodes and
     * expects when decoding.
     */
    static Asn1Sequence sequenceOf(Asn1Element... components) {
        Asn1Sequence sequence = new Asn1Sequence("seq");
        for (Asn1Element component : components) {
            sequence.addComponent(component);
        }
        return sequence;
    }

    /**
     * Passes only if setEncoded throws Asn1Exception; any other exception type propagates and
     * fails the test.
     */
    static void assertRejected(Asn1Element element, String der) {
        try {
            element.setEncoded(hex(der));
            fail("decoded " + der);
        } catch (Asn1Exception expected) {
        }
    }

    @Test
    public void lengthFormsShortLongAndIndefinite() throws Exception {
        // 127 is the largest short-form length; 200 needs one extra length octet and 300 needs
        // two.
        for (int size : new int[] {127, 200, 300}) {
            DataValue value = new DataValue("v");
            value.setValue(new byte[size]);
            byte[] der = value.getContents();
            // Tag 04 then the length: 7f alone, 81 c8 for 200, and 82 01 2c for 300 because 300 is
            // 0x012c.
            String header = size == 127 ? "047f" : size == 200 ? "0481c8" : "0482012c";
            assertEquals(header, Hex.toHexString(der, 0, header.length() / 2));
            DataValue back = new DataValue("v");
            back.setEncoded(der);
            assertEquals(size, ((byte[]) back.getValue()).length);
        }
        // indefinite-length SEQUENCE and a constructed (segmented) OCTET STRING, as BER allows
        Asn1Integer number = new Asn1Integer("n");
        DataValue octets = new DataValue("o");
        Asn1Sequence sequence = sequenceOf(number, octets);
        // 30 80 opens an indefinite-length SEQUENCE; 24 80 is a constructed OCTET STRING made of
        // the segments 0102 and 03, and each 0000 is an end-of-contents marker.
        sequence.setEncoded(hex("3080 020105 2480 04020102 040103 0000 0000"));
        assertEquals(BigInteger.valueOf(5), number.getValue());
        assertArrayEquals(hex("010203"), (byte[]) octets.getValue());
        // Output is DER: definite lengths, with the segments joined into one primitive 04 03
        // 010203, so the outer length is 3 + 5 = 8.
        assertArrayEquals(hex("3008 020105 0403010203"), sequence.getContents());
    }

    @Test
    public void explicitAndImplicitTags() throws Exception {
        Asn1Integer explicit = new Asn1Integer("e");
        // With tag [0] and mode value 2 the INTEGER is wrapped whole: a0 03 around 02 01 01, as
        // the expected bytes show.
        explicit.encodeHeader(Asn1Element.CONTEXT_CLASS, 0, 2, false);
        explicit.setValue(BigInteger.ONE);
        Asn1Integer implicit = new Asn1Integer("i");
        // Tag [1] with mode value 1 replaces the universal tag, giving 81 01 0a, where 0x0a is
        // ten.
        implicit.encodeHeader(Asn1Element.CONTEXT_CLASS, 1, 1, true);
        implicit.setValue(BigInteger.TEN);
        byte[] der = sequenceOf(explicit, implicit).getContents();
        // The outer length 08 is the 5 bytes of the wrapped field plus the 3 bytes of the replaced
        // one.
        assertArrayEquals(hex("3008 a003020101 81010a"), der);

        // Fresh elements with the same declared tags must decode the bytes back into the same two
        // values.
        Asn1Integer e2 = new Asn1Integer("e");
        e2.encodeHeader(Asn1Element.CONTEXT_CLASS, 0, 2, false);
        Asn1Integer i2 = new Asn1Integer("i");
        i2.encodeHeader(Asn1Element.CONTEXT_CLASS, 1, 1, true);
        sequenceOf(e2, i2).setEncoded(der);
        assertEquals(BigInteger.ONE, e2.getValue());
        assertEquals(BigInteger.TEN, i2.getValue());

        // same number, other class: APPLICATION [1] where CONTEXT [1] is declared
        Asn1Integer i3 = new Asn1Integer("i");
        // Declared as CONTEXT [1], but 41 is APPLICATION class, primitive, number 1: the number
        // matches, the class does not, so decoding must fail.
        i3.encodeHeader(Asn1Element.CONTEXT_CLASS, 1, 1, false);
        assertRejected(i3, "41010a");
        // a universal type other than the declared one
        assertRejected(new Asn1Integer("n"), "040105");
    }

    @Test
    public void taggedElementMatchesOnlyItsTagClass() throws Exception {
        // an absent [2] IMPLICIT INTEGER OPTIONAL before a universal INTEGER, whose number is 2 too
        Asn1Integer tagged = new Asn1Integer("t");
        // The universal tag 02 has the same number 2; comparing numbers alone would hand 020105 to
        // this optional field and leave the following INTEGER unset.
        tagged.encodeHeader(Asn1Element.CONTEXT_CLASS, 2, 1, true);
        Asn1Integer number = new Asn1Integer("n");
        sequenceOf(tagged, number).setEncoded(hex("3003 020105"));
        assertEquals(BigInteger.valueOf(5), number.getValue());
    }

    @Test
    public void taggedChoiceMatchesOnlyItsTagClass() throws Exception {
        ChoiceBase choice = new ChoiceBase("c");
        // The same check for a tagged CHOICE: the universal INTEGER after it must not be taken as
        // the choice's tag just because the numbers agree.
        choice.encodeHeader(Asn1Element.CONTEXT_CLASS, 2, 2, true);
        choice.addComponent(new Asn1Integer("i"));
        Asn1Integer number = new Asn1Integer("n");
        sequenceOf(choice, number).setEncoded(hex("3003 020105"));
        assertEquals(BigInteger.valueOf(5), number.getValue());
    }

    @Test
    public void optionalSequenceStartingWithAllDefaultSequenceIsEncoded() throws Exception {
        Asn1Boolean flag = new Asn1Boolean("flag");
        flag.setDefaultValue(Boolean.FALSE);
        Asn1Integer number = new Asn1Integer("n");
        number.setValue(BigInteger.TEN);
        Asn1Sequence optional = sequenceOf(sequenceOf(flag), number);
        optional.setValueFromBoolean(true);
        // The optional sequence is written as 30 03 holding only 02 01 0a, inside the outer 30 05.
        // The inner sequence, whose only field is at its default, is left out entirely, yet the
        // optional sequence that starts with it is still written.
        assertArrayEquals(hex("3005 3003 02010a"), sequenceOf(optional).getContents());
    }

    @Test
    public void badInputRaisesAsn1Exception() {
        // The length octet announces five content octets but only one follows.
        assertRejected(new Asn1Integer("n"), "0205 01");              // length past the end
        // The length value 1 matches the single content octet, so the rejection comes only from
        // using five length octets.
        assertRejected(new Asn1Integer("n"), "0285 0000000001 00");   // five length octets
        // 0x22 is tag 2 with the constructed bit set, and an INTEGER must be primitive.
        assertRejected(new Asn1Integer("n"), "2203 020101");          // constructed INTEGER
        // The sequence declares one INTEGER but carries two; the leftover 020102 must raise an
        // error instead of being ignored.
        assertRejected(sequenceOf(new Asn1Integer("n")), "3006 020101 020102"); // unread data
        // The second element is an INTEGER where a NULL (tag 05) is declared.
        assertRejected(sequenceOf(new Asn1Integer("n"), new NullValue("null")), "3006 020101 020102");
        ChoiceBase choice = new ChoiceBase("c");
        choice.addComponent(new Asn1Integer("n"));
        choice.addComponent(new DataValue("o"));
        // Tag 01 is BOOLEAN, which is neither INTEGER nor OCTET STRING.
        assertRejected(choice, "0101ff");                              // no alternative matches
        SequenceOf list = new SequenceOf("l");
        list.setComponentClass(Asn1Integer.class);
        // The second item, 040100, is an OCTET STRING inside a list whose components are
        // restricted to INTEGER.
        assertRejected(list, "3006 020101 040100");                     // foreign element
    }

    @Test
    public void objectIdentifierEncodingAndEquality() throws Exception {
        ObjectIdentifier oid = new ObjectIdentifier("oid");
        // The first two arcs combine into 2*40+999 = 1079, which needs two base-128 bytes, and the
        // last arc exceeds 32 bits.
        oid.setOid("2.999.1234567890123");
        byte[] der = oid.getContents();
        assertArrayEquals(
                new org.bouncycastle.asn1.ASN1ObjectIdentifier("2.999.1234567890123").getEncoded(), der);
        ObjectIdentifier back = new ObjectIdentifier("back");
        back.setEncoded(der);
        assertEquals("2.999.1234567890123", back.toString());
        ObjectIdentifier child = new ObjectIdentifier("child");
        // The child's arcs are the parent's arcs followed by 4 and 5.
        child.setChildOf(back, "4.5");
        assertEquals("2.999.1234567890123.4.5", child.toString());

        // Looking up with a different object that decodes to the same arcs checks that equals and
        // hashCode follow the arc values.
        Hashtable<ObjectIdentifier, String> table = new Hashtable<>();
        table.put(oid, "x");
        assertEquals("x", table.get(back));
        ObjectIdentifier unfinished = new ObjectIdentifier("bad");
        // 0x86 has its continuation bit set but no byte follows; setEncoded still accepts this.
        unfinished.setEncoded(hex("0602 2a86")); // the last subidentifier never ends
        try {
            // The fault appears only when the value is read, and as IllegalArgumentException
            // rather than Asn1Exception.
            unfinished.getValue();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void bitStringNamedBitsAndSetOrder() throws Exception {
        Choice bits = new Choice("usage");
        // Bit 0 is the most significant bit of the first byte, so bits 0 and 2 give 1010 0000 =
        // a0. Trailing zero bits, including bit 9, are dropped, which leaves 3 bits, 5 unused, and
        // gives 03 02 05 a0.
        bits.setBit(0, true);
        bits.setBit(2, true);
        bits.setBit(9, false);
        assertArrayEquals(hex("030205a0"), bits.getContents());
        Choice raw = new Choice("raw");
        // Raw bytes keep their full length: a000 is written with an unused-bit count of 00 and no
        // trimming.
        raw.setValue(hex("a000"));
        assertArrayEquals(hex("030300a000"), raw.getContents());
        Choice back = new Choice("back");
        back.setEncoded(hex("030205a0"));
        // 8 bits minus 5 unused gives 3.
        assertEquals(3, back.getBitCount());
        assertTrue(back.getBit(2));

        Asn1SetOf set = new Asn1SetOf("set");
        // The values are added out of order on purpose.
        for (int i : new int[] {300, 5, 7}) {
            Asn1Integer n = new Asn1Integer("n");
            n.setValue(BigInteger.valueOf(i));
            set.addComponent(n);
        }
        // SET OF sorts its encodings as byte strings: 02 01 05 and 02 01 07 come before 02 02 01
        // 2c because their length octet 01 is smaller than 02.
        assertArrayEquals(hex("310a 020105 020107 0202012c"), set.getContents());
    }

    @Test
    public void timesAndStrings() throws Exception {
        TimeValue utc = new TimeValue("t");
        // UTCTime years 49 and below map to 20xx: 2049-12-31 23:59:59Z is one second before
        // 2524608000 seconds.
        utc.setEncoded(concat(hex("170d"), "491231235959Z"));
        assertEquals(2524607999000L, ((Date) utc.getValue()).getTime());
        utc = new TimeValue("t");
        // Year 50 maps to 1950, so 1950-01-01 00:00:00Z is -631152000 seconds.
        utc.setEncoded(concat(hex("170d"), "500101000000Z"));
        assertEquals(-631152000000L, ((Date) utc.getValue()).getTime());
        Asn1GeneralizedTime general = new Asn1GeneralizedTime("g");
        // 23:13:20.25 at +01:00 is 22:13:20.25 UTC, which is 1700000000 seconds plus 250 ms.
        general.setEncoded(concat(hex("1816"), "20231114231320.25+0100"));
        assertEquals(1700000000250L, ((Date) general.getValue()).getTime());
        general.setValue(new Date(1700000000000L));
        // Encoding converts to UTC with a Z suffix and no fraction for whole seconds: 15
        // characters, length 0f.
        assertArrayEquals(concat(hex("180f"), "20231114221320Z"), general.getContents());

        FreeTextString text = new FreeTextString("u");
        text.setValue("Zürich");
        // ü takes two UTF-8 bytes, so the six-letter text is 7 octets under UTF8String tag 0c.
        assertArrayEquals(concat(hex("0c07"), "Zürich"), text.getContents());
        Asn1BmpString bmp = new Asn1BmpString("b");
        // BMPString content is UTF-16BE, two bytes per character.
        bmp.setEncoded(hex("1e04 00410042"));
        assertEquals("AB", bmp.getValue());
    }

    /**
     * Appends the UTF-8 bytes of the text to a hex header, so textual values can be written
     * readably.
     */
    static byte[] concat(byte[] header, String text) {
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] out = new byte[header.length + body.length];
        System.arraycopy(header, 0, out, 0, header.length);
        System.arraycopy(body, 0, out, header.length, body.length);
        return out;
    }
}
