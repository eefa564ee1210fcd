/*
 * Describes an explicit curve as a sequence of version, field identifier, curve coefficients,
 * encoded base point, order and cofactor, registered in that order. The full constructor derives
 * the field parts from the prime p: the field identifier carries p, the coefficients are padded to
 * p's byte width, and the base point is written uncompressed by EcCodec.encodePoint.
 */
package asn1.ec;

import app.asn1.Asn1Exception;
import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.spec.ECPoint;

public class EcDomainParameters extends Asn1Sequence {

    public Asn1Integer version; // INTEGER {ecpVer1(1)} (ecpVer1),
    public EcFieldIdentifier fieldId;
    public EcCurveParams curve;
    public EcFieldType basePoint; // OCTET STRING,
    public Asn1Integer order; // INTEGER,
    public Asn1Integer cofactor; // INTEGER

    public EcDomainParameters() {
        super();

        this.version = new Asn1Integer();
        this.fieldId = new EcFieldIdentifier();
        this.curve = new EcCurveParams();
        this.basePoint = new EcFieldType();
        this.order = new Asn1Integer();
        this.cofactor = new Asn1Integer();
        // Only the cofactor gets setValueFromBoolean(true), as the seed does in EcCurveParams.
        this.cofactor.setValueFromBoolean(true);

        addComponent(this.version);
        addComponent(this.fieldId);
        addComponent(this.curve);
        addComponent(this.basePoint);
        addComponent(this.order);
        addComponent(this.cofactor);
    }

    public EcDomainParameters(BigInteger p, BigInteger a, BigInteger b, byte[] seed,
            BigInteger order, int h, ECPoint base) {
        this();

        // The version written here is always 1.
        this.version.setValue(BigInteger.valueOf(1));

        EcFieldIdentifier fid = new EcFieldIdentifier(p);
        this.fieldId.copyFrom(fid);

        EcCurveParams crv = new EcCurveParams(p, a, b, seed);
        // Copying into the existing fields, rather than replacing them, keeps the objects that
        // addComponent already registered.
        this.curve.copyFrom(crv);

        // Infinity as the base gives a single zero byte; otherwise the result is 65 bytes for a
        // 256-bit prime.
        byte[] bx = EcCodec.encodePoint(p, base, false);
        this.basePoint.setValue((Object) bx);

        this.order.setValue(order);
        // The int cofactor h is widened to a BigInteger.
        this.cofactor.setValue(BigInteger.valueOf(h));
    }

    @Override
    public void decode(InputStream i) throws Asn1Exception {
        super.decode(i);
    }

    public EcFieldType getBasePoint() {
        return basePoint;
    }

    public EcCurveParams getCurve() {
        return curve;
    }

    public Asn1Integer getCofactor() {
        return cofactor;
    }

    public EcFieldIdentifier getFieldId() {
        return fieldId;
    }

    public Asn1Integer getVersion() {
        return version;
    }

    public Asn1Integer getOrder() {
        return order;
    }

}
