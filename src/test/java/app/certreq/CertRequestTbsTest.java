/*
 * Fills a CertRequestTbs for a revoke request with one cancel-key entry, encodes it and decodes
 * the bytes into a fresh instance. The checks cover the decoded request type and whether the list
 * entry comes back with its cancel-key alternative chosen and its certificate number intact. They
 * also check that the CA's directory name survives the round trip.
 */
package app.certreq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import crypto.rsa.RsaOids;
import dortevel.OtherCertId;

import java.math.BigInteger;
import java.util.Date;

import org.junit.Test;

public class CertRequestTbsTest {
    /** A KMC revoke request: the request type decoded first decides how the list elements decode. */
    @Test
    public void requestTypeSteersTheDecodingOfTheRequests() throws Exception {
        CertRequestTbs tbs = new CertRequestTbs("kmcRequest");
        tbs.getVersion().setValue(BigInteger.ONE);
        OtherCertId ca = tbs.getCaName();
        ca.getHashAlgorithm().getAlgorithm().copyFrom(RsaOids.sha1);
        // Selects the directoryName alternative of the general name before filling it, so that
        // alternative is the one encoded.
        ca.getEntGeneralName().setSelected(ca.getEntGeneralName().getDirectoryName());
        ca.getEntGeneralName().getDirectoryName().parseDN("CN=CA");
        // Twenty bytes, the size of a SHA-1 hash, to match the hash algorithm set just above.
        ca.getEntPubKeyHash().setValue(new byte[20]);
        ca.getSerialNumber().setValue(BigInteger.TEN);
        tbs.getReqType().setReqType(KeyReqType.REVOKE_TYPE);
        KeyRequest request = new KeyRequest();
        request.getCancelKeyReq().getUserCertNo().setValue(BigInteger.valueOf(4711));
        // Names the cancel request as the alternative this KeyRequest encodes.
        request.setChosen(request.getCancelKeyReq());
        tbs.getRequestList().add(request);
        tbs.getRequestTime().setValue(new Date(1700000000000L));
        tbs.getAlgorithmIdentifier().getAlgorithm().copyFrom(RsaOids.sha1WithRsaEncryption);
        tbs.getSignature().setValue(new byte[]{1, 2, 3});

        // The no-argument instance is the decode target; decode fills its fields from the encoded
        // bytes.
        CertRequestTbs back = new CertRequestTbs();
        back.decode(tbs.getContents());
        assertEquals(KeyReqType.REVOKE_TYPE, back.getReqType().getReqTypeValue());
        KeyRequest got = (KeyRequest) back.getRequestList().getComponent(0);
        // The chosen alternative must be the very cancelKeyReq field object of the decoded entry.
        assertSame(got.getCancelKeyReq(), got.getChosen());
        assertEquals(4711, got.getCancelKeyReq().getUserCertNo().intValue());
        assertEquals("CN=CA", back.getCaName().getEntGeneralName().getDirectoryName().toString());
    }
}
