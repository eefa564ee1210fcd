/*
 * Checks public-key decoding of an SM2 key whose curve parameters are spelled out rather than
 * named, and the mapping of an aliased curve OID to its named curve.
 */
package ec.gb.keys;

import static org.junit.Assert.assertEquals;

import app.asn1.ObjectIdentifier;
import asn1.curves.GmjAlgorithmOids;
import ec.keydecode.EcKeyDecoder;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.junit.Test;

public class EcPublicKeyImplTest {
    /** An SM2 key whose SubjectPublicKeyInfo spells the curve out (explicit domain parameters). */
    @Test
    public void decodesAnSm2KeyWithExplicitParameters() throws Exception {
        X9ECParameters sm2 = GMNamedCurves.getByName("sm2p256v1");
        // Passing the curve, base point, order and cofactor with no seed makes the
        // AlgorithmIdentifier carry explicit parameters instead of a curve OID, so fromEncoded has
        // to read the curve from them.
        X9ECParameters explicit = new X9ECParameters(sm2.getCurve(), sm2.getBaseEntry(), sm2.getN(), sm2.getH(), null);
        // normalize gives affine coordinates, which both the encoding and the checks below use.
        ECPoint q = sm2.getG().multiply(BigInteger.valueOf(12345)).normalize();
        byte[] der = new SubjectPublicKeyInfo(new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.156.10197.1.301"), explicit),
                q.getEncoded(false)).getEncoded();

        EcPublicKeyImpl key = EcPublicKeyImpl.fromEncoded(der);
        assertEquals(q.getAffineXCoord().toBigInteger(), key.getW().getAffineX());
        assertEquals(q.getAffineYCoord().toBigInteger(), key.getW().getAffineY());
        assertEquals(256, key.getKeySize());
    }

    /** A curve OID with the value of GmjAlgorithmOids.pmEccOid, the alias of CnOidRegistry.pmEccOid, names the pm ECC curve. */
    @Test
    public void aliasedPmEccOidNamesItsCurve() {
        ObjectIdentifier oid = new ObjectIdentifier("oid");
        oid.setOid(GmjAlgorithmOids.pmEccOid);
        // fromOid goes by the OID's value, so an OID set from the alias resolves to cn_gmj_pm_ecc.
        assertEquals(EcKeyDecoder.NamedCurve.cn_gmj_pm_ecc, EcKeyDecoder.NamedCurve.fromOid(oid));
    }
}
