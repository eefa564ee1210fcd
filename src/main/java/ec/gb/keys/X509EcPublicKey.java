/*
 * Holds an EC public key as undecoded point bytes together with a curve OID and a tag, with no
 * ECPoint or parameter spec behind it. fromEncoded parses DER into a SubjectPublicKeyInfo, and
 * fromSubjectPublicKeyInfo keeps its point bytes. getEncoded rebuilds and caches the X.509 form,
 * and getFingerprint hashes that form. getParams and getW throw RuntimeException.
 */
package ec.gb.keys;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.EcAlgorithmIdentifier;
import app.asn.pki.SubjectPublicKeyInfo;
import app.asn1.Asn1Element;
import app.asn1.Asn1EncodeException;
import app.asn1.ObjectIdentifier;

import asn1.ec.EcOids;
import asn1.ec.EcParameters;

import app.crypto.cert.Base64Codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

public class X509EcPublicKey implements ECPublicKey {

    public static final String ALGORITHM = "EC"; //$NON-NLS-1$

    public static final long VERSION = 1;

    public static final String FORMAT = "X.509"; //$NON-NLS-1$

    public ObjectIdentifier curveId;
    public byte[] rawKey;
    public byte[] encoded;
    /**
     * Set to -1 unless a tag is given to the constructor or to setTag.
     */
    public long tag;
    public String fingerprint;

    public X509EcPublicKey(ObjectIdentifier curveId, byte[] rawKey) {
        this(curveId, rawKey, -1);
    }

    public X509EcPublicKey(ObjectIdentifier curveId, byte[] rawKey, long tag) {
        this.rawKey = rawKey;
        this.curveId = curveId;
        this.tag = tag;
    }

    public static X509EcPublicKey fromSubjectPublicKeyInfo(SubjectPublicKeyInfo subjectPublicKeyInfo)
            throws Exception {
        EcParameters ecParams = (EcParameters) subjectPublicKeyInfo.getAlgorithm().getParameters().getParamValue();
        // Stays null unless the parameters hold the named-curve choice, which is checked by
        // identity with the curve OID element.
        ObjectIdentifier curveId = null;
        if (ecParams.getNamedCurve() == ecParams.getCurveOid()) {
            curveId = (ObjectIdentifier) ecParams.getNamedCurve();
        }

        byte[] rawKey = (byte[]) subjectPublicKeyInfo.getSubjectPublicKeyValue();
        X509EcPublicKey key = new X509EcPublicKey(curveId, rawKey);
        // When no curve OID was found, the input's own encoding is cached, so getEncoded returns
        // it unchanged instead of rebuilding from a null curveId.
        if (curveId == null) {
            key.encoded = subjectPublicKeyInfo.encode();
        }
        return key;
    }

    public static X509EcPublicKey fromEncoded(byte[] subjectPublicKeyInfo) throws Exception {
        SubjectPublicKeyInfo ecKeyInfo = new SubjectPublicKeyInfo();
        ecKeyInfo.setEncoded(subjectPublicKeyInfo);
        return fromSubjectPublicKeyInfo(ecKeyInfo);
    }

    @Override
    public ECParameterSpec getParams() {
        throw new RuntimeException("Not Support Method");
    }

    public ObjectIdentifier getCurveId() {
        return this.curveId;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public long getTag() {
        return this.tag;
    }

    /**
     * Computes SHA-1 over getEncoded, then Base64-encodes and upper-cases it. The result is held
     * only in a local, so each call hashes again. If SHA-1 is unavailable, the digest falls back
     * to an empty array.
     */
    public String getFingerprint() {
        String fingerprint = this.fingerprint;
        if (fingerprint == null) {
            byte[] key = new byte[0];
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                digest.update(getEncoded());
                key = digest.digest();
            } catch (NoSuchAlgorithmException e) {
                //ignore
            }
            fingerprint = new String(Base64Codec.encode(key)).toUpperCase();
        }
        return fingerprint;
    }

    public byte[] getRawKey() {
        return this.rawKey;
    }

    @Override
    public String getAlgorithm() {
        return ALGORITHM;
    }

    @Override
    public byte[] getEncoded() {
        if (this.encoded == null) {
            EcParameters ecPkParams = new EcParameters();
            // Uses the same layout as EcPublicKeyImpl.getEncoded: curveId as the named curve, the
            // ecPublicKey algorithm OID, and the curve OID as the parameters.
            ecPkParams.setNamedCurve(ecPkParams.getCurveOid());
            ecPkParams.getCurveOid().copyFrom((Asn1Element) this.curveId);
            AlgorithmIdentifier algorithmIdentifer = new EcAlgorithmIdentifier();
            algorithmIdentifer.getAlgorithm().copyFrom((Asn1Element) EcOids.ecPublicKey);
            algorithmIdentifer.getParameters().setParamValue(ecPkParams.getCurveOid());
            SubjectPublicKeyInfo publicKeyInfo = new SubjectPublicKeyInfo();
            publicKeyInfo.getAlgorithm().copyFrom(algorithmIdentifer);
            // rawKey is written unchanged as the subject public key bits, with no point encoding
            // step.
            publicKeyInfo.setSubjectPublicKey(this.rawKey);
            try {
                this.encoded = publicKeyInfo.encode();
            } catch (Asn1EncodeException e) {
                e.printStackTrace();
            }
        }
        return this.encoded;
    }

    @Override
    public String getFormat() {
        return FORMAT;
    }

    @Override
    public ECPoint getW() {
        throw new RuntimeException("Not Support Method");
    }

}
