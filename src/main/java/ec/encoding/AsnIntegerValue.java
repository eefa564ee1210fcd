package ec.encoding;

import app.asn1.Asn1Integer;

import java.math.BigInteger;

public class AsnIntegerValue extends Asn1Integer {

    public byte[] encodedBytes = null;

    public AsnIntegerValue() {
        super();
    }

    @Override
    public void evaluate() {

        // Keeps the content bytes as decoded, so encodeValue and getValue hand them back unchanged
        // instead of a re-encoding of the number.
        if (super.decodedTag != null)
            this.encodedBytes = super.decodedTag.getContent();

        super.evaluate();
    }

    @Override
    public void setValue(Object v) {
        // A value set here replaces the decoded one, which evaluate would otherwise read back.
        super.decodedTag = null;
        if (v instanceof byte[]) {
            this.encodedBytes = (byte[]) v;
            // A byte array is read as signed two's complement, so {0x80} gives -128; an empty
            // array makes BigInteger throw.
            super.setValue(new BigInteger(this.encodedBytes));
        } else {
            this.encodedBytes = null;
            super.setValue(v);
        }
    }

    @Override
    public byte[] encodeValue() {
        // Stored bytes win over the superclass encoding whenever they are set.
        return (this.encodedBytes != null) ? this.encodedBytes : super.encodeValue();
    }

    @Override
    public Object getValue() {
        Object val = super.getValue();
        if (this.encodedBytes == null)
            return val;
        else
            return new EncodedBigInteger(this.encodedBytes);
    }

}
