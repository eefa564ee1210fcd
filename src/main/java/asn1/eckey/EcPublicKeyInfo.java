/*
 * Models an EC key structure as a sequence of version, an octet value, tagged domain parameters
 * and a tagged public key. ofPublicKey fills only the version and the octet value, writing the key
 * number at the curve's byte width. The domain-parameter and public-key fields stay at their
 * defaults.
 */
package asn1.eckey;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.Choice;
import app.asn1.DataValue;

import asn1.ec.EcCodec;
import asn1.ec.EcParameters;

import java.math.BigInteger;
import java.security.spec.EllipticCurve;

public class EcPublicKeyInfo extends Asn1Sequence {

    public Asn1Integer version;
    public DataValue algorithm;
    public EcParameters domainParams;
    public Choice publicKey;

    public EcPublicKeyInfo() {
        super();

        this.version = new Asn1Integer();
        this.algorithm = new DataValue();

        this.domainParams = new EcParameters();
        // The two tagged fields differ only in the second argument, 0 versus 1, which keeps their
        // headers apart.
        this.domainParams.encodeHeader(0x80, 0, 1, true);

        this.publicKey = new Choice();
        this.publicKey.encodeHeader(0x80, 1, 1, true);

        addComponent(this.version);
        addComponent(this.algorithm);
        addComponent(this.domainParams);
        addComponent(this.publicKey);
    }

    public EcPublicKeyInfo(String hdr) {
        this();
        setValueFromString(hdr);
    }

    public static EcPublicKeyInfo ofPublicKey(EllipticCurve curve,
            BigInteger publicKey) {
        EcPublicKeyInfo ifo = new EcPublicKeyInfo();
        ifo.getVersion().setValue(BigInteger.valueOf(1));

        int siz = EcCodec.curveByteLength(curve);
        // A 256-bit curve gives 32 bytes here; a larger number keeps only its low 32 bytes.
        byte[] ec = EcCodec.toFixedBytes(publicKey, siz);
        ifo.getAlgorithm().setValue((Object) ec);

        return ifo;
    }

    public static EcPublicKeyInfo ofPublicKey(EllipticCurve curve, byte[] data) {
        // Reads data as unsigned, so a leading 0xFF stays a high byte instead of acting as a sign.
        return ofPublicKey(curve, new BigInteger(1, data));
    }

    public EcParameters getDomainParams() {
        return domainParams;
    }

    public Choice getPublicKey() {
        return publicKey;
    }

    public DataValue getAlgorithm() {
        return algorithm;
    }

    public Asn1Integer getVersion() {
        return version;
    }

}
