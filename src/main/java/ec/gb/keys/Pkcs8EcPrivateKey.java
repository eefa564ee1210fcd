/*
 * Holds an EC private scalar with its curve OID as an ECPrivateKey and converts it to and from
 * PKCS#8 PrivateKeyInfo. Keys are built either from raw scalar bytes or from a PrivateKeyInfo or
 * its DER bytes, and both paths look up the curve spec in NamedCurveParams. getEncoded rebuilds
 * the PKCS#8 structure from curveId and the scalar and caches the result.
 */
package ec.gb.keys;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.EcAlgorithmIdentifier;
import app.asn1.Asn1Element;
import app.asn1.Asn1EncodeException;
import app.asn1.Asn1Object;
import app.asn1.ObjectIdentifier;

import asn1.curves.CnOidRegistry;
import asn1.curves.GmjAlgorithmOids;
import asn1.ec.EcOids;
import asn1.ec.EcParameters;
import asn1.eckey.EcPublicKeyInfo;
import asn1.pkcs8.PrivateKeyInfo;

import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;

public class Pkcs8EcPrivateKey implements ECPrivateKey {

    public static final long serialVersionUID = -6200716006596372505L;

    public ECPrivateKeySpec keySpec;
    public String algorithm = "EC";
    public byte[] encoded;
    public ObjectIdentifier curveId;

    public Pkcs8EcPrivateKey(ECPrivateKeySpec s, ObjectIdentifier curveId) {
        keySpec = s;
        this.curveId = curveId;
    }

    public static Pkcs8EcPrivateKey ofScalar(ObjectIdentifier curve, byte[] rawKey) throws Exception {
        ECParameterSpec p = NamedCurveParams.getCurveSpec(curve);
        // Signum 1 reads the bytes as an unsigned big-endian value, so {0xFF} gives 255 rather
        // than -1.
        BigInteger d = new BigInteger(1, rawKey);
        ECPrivateKeySpec s = new ECPrivateKeySpec(d, p);
        return new Pkcs8EcPrivateKey(s, curve);
    }

    public static Pkcs8EcPrivateKey fromPrivateKeyInfo(PrivateKeyInfo privateKeyInfo) throws Exception {
        EcParameters ecParams = (EcParameters) privateKeyInfo.getPrivateKeyAlgorithm().getParameters().getParamValue();
        // defaults to SM2 unless a named curve is given
        ObjectIdentifier curveId = CnOidRegistry.algoSm2Oid;
        // Identity check: only the named-curve choice, where that element is the curve OID object
        // itself, replaces the SM2 default.
        if (ecParams.getNamedCurve() == ecParams.getCurveOid()) {
            curveId = (ObjectIdentifier) ecParams.getNamedCurve();
        }

        // Accepts exactly seven curve OIDs, the same set that EcPublicKeyImpl.initKeySize sizes.
        // Any other OID fails here, before the key bytes are read.
        if (!curveId.equals(EcOids.secp192r1Oid) && !curveId.equals(EcOids.secp256r1Oid)
                && !curveId.equals(EcOids.secp384r1Oid) && !curveId.equals(EcOids.secp521r1Oid)
                && !curveId.equals(CnOidRegistry.algoSm2Oid) && !curveId.equals(GmjAlgorithmOids.algoSm2Oid)
                && !curveId.equals(CnOidRegistry.bwipsCryptoCurveCurveOid)) {
            throw new Exception("KoalEcPrivateKey only support curves and secp192r1, secp256r1, secp384r1, secp521r1,"
                    + "not support '" + curveId + "'");
        }

        EcPublicKeyInfo ecKeyInfo = new EcPublicKeyInfo();
        // The private key octet string is parsed as an EcPublicKeyInfo, and the value of its
        // getAlgorithm element supplies the scalar bytes.
        ecKeyInfo.setEncoded((byte[]) privateKeyInfo.getPrivateKey().getValue());
        byte[] dEncoded = (byte[]) ecKeyInfo.getAlgorithm().getValue();
        BigInteger d = new BigInteger(1, dEncoded);
        ECParameterSpec p = NamedCurveParams.getCurveSpec(curveId);
        ECPrivateKeySpec s = new ECPrivateKeySpec(d, p);
        return new Pkcs8EcPrivateKey(s, curveId);
    }

    public static Pkcs8EcPrivateKey fromEncoded(byte[] encoded) throws Exception {
        PrivateKeyInfo privateKeyInfo = new PrivateKeyInfo();
        privateKeyInfo.setEncoded(encoded);
        return fromPrivateKeyInfo(privateKeyInfo);
    }

    @Override
    public ECParameterSpec getParams() {
        return keySpec.getParams();
    }

    public ECPrivateKeySpec getKeySpec() {
        return this.keySpec;
    }

    @Override
    public String getAlgorithm() {
        return this.algorithm;
    }

    @Override
    public BigInteger getS() {
        return keySpec.getS();
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public byte[] getEncoded() {
        if (encoded == null) {
            EcParameters ecPkParams = new EcParameters();
            ecPkParams.setNamedCurve(ecPkParams.getCurveOid());
            ecPkParams.getCurveOid().copyFrom((Asn1Element) this.curveId);
            AlgorithmIdentifier algorithmIdentifer = new EcAlgorithmIdentifier();
            algorithmIdentifer.getAlgorithm().copyFrom((Asn1Element) EcOids.ecPublicKey);
            // Unlike the public key encodings, the whole EcParameters object becomes the algorithm
            // parameters, not just its curve OID.
            algorithmIdentifer.getParameters().setParamValue(ecPkParams);
            // Builds the inner key structure from the curve and the scalar; its contents become
            // the private key octet string below.
            Asn1Object ecKeyInfo = EcPublicKeyInfo.ofPublicKey(keySpec.getParams().getCurve(), getS());

            try {
                PrivateKeyInfo si = new PrivateKeyInfo();
                // The PKCS#8 version field is written as 0.
                si.getVersion().setValue(BigInteger.valueOf(0));
                si.getPrivateKeyAlgorithm().copyFrom(algorithmIdentifer);
                si.getPrivateKey().setValue((Object) ecKeyInfo.getContents());
                encoded = si.encode();
            } catch (Asn1EncodeException e) {
                e.printStackTrace();
            }
        }
        return encoded;
    }
}
