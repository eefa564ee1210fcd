/*
 * Wraps a decoded EC public point and its curve OID as a java.security ECPublicKey. Keys come from
 * a curve OID plus point bytes, from a parsed SubjectPublicKeyInfo, or from its DER bytes. Each
 * path builds an ECPublicKeySpec from the NamedCurveParams lookup and passes it to the
 * constructor, which derives keySize from the curve OID. getEncoded later rebuilds an X.509
 * SubjectPublicKeyInfo from curveId and the point and caches it in encoded.
 */
package ec.gb.keys;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.EcAlgorithmIdentifier;
import app.asn.pki.SubjectPublicKeyInfo;
import app.asn1.Asn1Element;
import app.asn1.Asn1EncodeException;
import app.asn1.Asn1Integer;
import app.asn1.ObjectIdentifier;

import asn1.curves.CnOidRegistry;
import asn1.curves.GmjAlgorithmOids;
import asn1.ec.EcCodec;
import asn1.ec.EcOids;
import asn1.ec.EcParameters;

import java.math.BigInteger;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;

public class EcPublicKeyImpl implements ECPublicKey {

    public static final long serialVersionUID = -3970438250155480621L;

    public ECPublicKeySpec keySpec;
    public String algorithm = "EC";
    /**
     * Default that is kept when initKeySize rejects the curve, since the constructor discards that
     * exception.
     */
    public int keySize = 256;
    /**
     * Filled lazily by getEncoded; once it is non-null it is returned as is.
     */
    public byte[] encoded;
    public ObjectIdentifier curveId;

    public EcPublicKeyImpl(ECPublicKeySpec s, ObjectIdentifier curveId) {
        this.keySpec = s;
        this.curveId = curveId;
        // An unsupported curve still yields a key; only keySize stays at its default of 256.
        try {
            initKeySize(curveId);
        } catch (Exception e) {
        }
    }

    public static EcPublicKeyImpl fromCurveAndPoint(ObjectIdentifier curve, byte[] point) throws Exception {
        ECParameterSpec p = NamedCurveParams.getCurveSpec(curve);
        // The point bytes are decoded over the named curve's field, so they must belong to that
        // curve.
        ECPoint w = EcCodec.decodePoint(p.getCurve().getField(), point);
        ECPublicKeySpec s = new ECPublicKeySpec(w, p);
        return new EcPublicKeyImpl(s, curve);
    }

    public static EcPublicKeyImpl fromSubjectPublicKeyInfo(SubjectPublicKeyInfo keyInfo) throws Exception {
        EcParameters ecParams = (EcParameters) keyInfo.getAlgorithm().getParameters().getParamValue();

        // Identity comparison: the named-curve branch runs only when the parameters' chosen
        // element is the curve OID object itself, which is the shape getEncoded writes with
        // setNamedCurve(getCurveOid()).
        if (ecParams.getCurveOid() == ecParams.getNamedCurve()) {
            ObjectIdentifier curveId = ecParams.getCurveOid();
            ECPoint w = EcCodec.decodePoint(NamedCurveParams.getCurveSpec(curveId).getCurve().getField(),
                    (byte[]) keyInfo.getSubjectPublicKeyValue());
            ECParameterSpec p = NamedCurveParams.getCurveSpec(curveId);
            ECPublicKeySpec s = new ECPublicKeySpec(w, p);
            return new EcPublicKeyImpl(s, curveId);
        } else {
            // Explicit parameters: the curve id comes from the algorithm identifier's own OID, and
            // the point is decoded over the prime field p read from the domain parameters. The
            // curve spec is still looked up by that OID.
            ObjectIdentifier curveOid = keyInfo.getAlgorithm().getAlgorithm();
            BigInteger p = (BigInteger) ((Asn1Integer) ecParams.getDomainParams().getFieldId().getFieldParams()
                    .getActual()).getValue();
            ECFieldFp f = new ECFieldFp(p);
            ECPoint w = EcCodec.decodePoint(f, (byte[]) keyInfo.getSubjectPublicKeyValue());
            ECParameterSpec spec = NamedCurveParams.getCurveSpec(curveOid);
            ECPublicKeySpec s = new ECPublicKeySpec(w, spec);
            return new EcPublicKeyImpl(s, curveOid);
        }
    }

    public static EcPublicKeyImpl fromEncoded(byte[] publicKeyInfo) throws Exception {
        SubjectPublicKeyInfo keyInfo = new SubjectPublicKeyInfo();
        keyInfo.setEncoded(publicKeyInfo);
        return fromSubjectPublicKeyInfo(keyInfo);
    }

    public int getKeySize() {
        return keySize;
    }

    /**
     * Maps a curve OID to its bit size, for example secp384r1 gives 384, and both SM2 OIDs give
     * 256. Any other OID throws and leaves keySize unchanged.
     */
    public final void initKeySize(ObjectIdentifier curve) throws Exception {
        if (curve.equals(EcOids.secp192r1Oid)) {
            this.keySize = 192;
        } else if (curve.equals(EcOids.secp256r1Oid) || curve.equals(CnOidRegistry.algoSm2Oid)
                || curve.equals(GmjAlgorithmOids.algoSm2Oid)) {
            this.keySize = 256;
        } else if (curve.equals(EcOids.secp384r1Oid)) {
            this.keySize = 384;
        } else if (curve.equals(EcOids.secp521r1Oid)) {
            this.keySize = 521;
        } else if (curve.equals(CnOidRegistry.bwipsCryptoCurveCurveOid)) {
            this.keySize = 192;
        } else {
            throw new Exception("KoalEcPublicKey only support secp192r1," + "secp256r1,secp384r1,secp521r1,not support:"
                    + curve);
        }
    }

    public ECPublicKeySpec getKeySpec() {
        return this.keySpec;
    }

    @Override
    public String getAlgorithm() {
        return this.algorithm;
    }

    @Override
    public java.security.spec.ECParameterSpec getParams() {
        return keySpec.getParams();
    }

    @Override
    public ECPoint getW() {
        return keySpec.getW();
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public byte[] getEncoded() {
        if (encoded == null) {
            EcParameters ecPkParams = new EcParameters();
            // Selects the curve-OID alternative as the named curve and then fills that element
            // from curveId, so readers of this encoding take their named-curve branch.
            ecPkParams.setNamedCurve(ecPkParams.getCurveOid());
            ecPkParams.getCurveOid().copyFrom((Asn1Element) this.curveId);
            AlgorithmIdentifier algorithmIdentifer = new EcAlgorithmIdentifier();
            algorithmIdentifer.getAlgorithm().copyFrom((Asn1Element) EcOids.ecPublicKey);
            algorithmIdentifer.getParameters().setParamValue(ecPkParams.getCurveOid());
            // The field must be prime; any other ECField makes this cast throw ClassCastException.
            BigInteger p = ((ECFieldFp) keySpec.getParams().getCurve().getField()).getP();
            byte[] publicKey = EcCodec.encodePoint(p, keySpec.getW(), false);
            SubjectPublicKeyInfo publicKeyInfo = new SubjectPublicKeyInfo();
            publicKeyInfo.getAlgorithm().copyFrom(algorithmIdentifer);
            publicKeyInfo.setSubjectPublicKey(publicKey);
            // If encoding fails, encoded stays null and null is returned, so the next call tries
            // again.
            try {
                encoded = publicKeyInfo.encode();
            } catch (Asn1EncodeException e) {
            }
        }
        return encoded;
    }
}
