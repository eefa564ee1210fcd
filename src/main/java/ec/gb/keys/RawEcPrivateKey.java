/*
 * Carries a private key only as raw bytes, a curve OID and a numeric tag, with no decoded scalar
 * or curve parameters. getParams, getS and getEncoded always throw RuntimeException, so callers
 * must use getRawKey, getTag and getCurveId instead.
 */
package ec.gb.keys;

import app.asn1.ObjectIdentifier;

import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;

public class RawEcPrivateKey implements ECPrivateKey {
    public ObjectIdentifier curveId;
    public byte[] rawKey;
    /**
     * Set to -1 when a constructor without a tag is used.
     */
    public long tag;

    public static final long serialVersionUID = 1L;

    public RawEcPrivateKey(ObjectIdentifier curveId, long tag) {
        // In this tag-only form rawKey is null.
        this(curveId, null, tag);
    }

    public RawEcPrivateKey(ObjectIdentifier curveId, byte[] rawKey) {
        this(curveId, rawKey, -1);
    }

    public RawEcPrivateKey(ObjectIdentifier curveId, byte[] rawKey, long tag) {
        this.rawKey = rawKey;
        this.curveId = curveId;
        this.tag = tag;
    }

    @Override
    public ECParameterSpec getParams() {
        throw new RuntimeException("Not Support Method");
    }

    public ObjectIdentifier getCurveId() {
        return this.curveId;
    }

    @Override
    public BigInteger getS() {
        throw new RuntimeException("Not Support Method");
    }

    public byte[] getRawKey() {
        return this.rawKey;
    }

    public long getTag() {
        return this.tag;
    }

    @Override
    public String getAlgorithm() {
        // The algorithm and format reuse the X509EcPublicKey constants.
        return X509EcPublicKey.ALGORITHM;
    }

    @Override
    public byte[] getEncoded() {
        throw new RuntimeException("Not Support Method");
    }

    @Override
    public String getFormat() {
        return X509EcPublicKey.FORMAT;
    }


}
