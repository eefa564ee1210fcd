/*
 * Exercises SmfDeviceMgrImpl as a software certificate device. A PKCS#12 file built by TestPfx is
 * imported and its container selected, and then the test checks PIN handling, certificate and key
 * export, raw signing (P1), CMS signing (P7), their verification, deletion and failure cases. The
 * manager comes from getInstance() and is re-initialised in setUp before each test. Results come
 * back as ResultBean, and the PIN retry count and certificate status are read from the
 * CertMgrClient's last response.
 */
package com.zentafen.kzt.smf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.zentafen.common.CommonUtils;
import com.zentafen.common.bean.CertInfoBean;
import com.zentafen.smf.api.certmgr.CertMgrClient;
import com.zentafen.smf.constant.CertStatus;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmfDeviceMgrImplTest {

    /**
     * One instance obtained through getInstance(), re-initialised in setUp for each test.
     */
    private final SmfDeviceMgrImpl deviceMgr = SmfDeviceMgrImpl.getInstance();

    @Before
    public void setUp() {
        CommonUtils.init(RuntimeEnvironment.getApplication());
        // Initialises with a device id and an empty second argument; this must run after
        // CommonUtils has the application context.
        deviceMgr.init("device-1", "");
    }

    @Test
    public void softCertificateDevice() throws Exception {
        // Generates a 2048-bit RSA key and certificate for the given CN, protected by "pfx-pass".
        TestPfx pfx = new TestPfx("zhangsan", "pfx-pass");
        pfx.importAndSelect(deviceMgr, RuntimeEnvironment.getApplication().getFilesDir());
        List<CertInfoBean> certs = deviceMgr.getCertList().getResultObj();
        assertEquals(1, certs.size());
        // The application name is "local_" followed by the certificate serial in decimal.
        assertEquals("local_" + pfx.cert.getSerialNumber(), certs.get(0).getAppName());
        // The imported certificate is listed as a signing certificate of type RSA, with the CN
        // from the file.
        assertEquals("1", certs.get(0).getSignFlag());
        assertEquals("RSA", certs.get(0).getCertType());
        assertEquals("zhangsan", certs.get(0).getSubjectName().getCN());

        // PIN: the default PIN of a new container, a wrong one counted, then changed
        assertFalse(deviceMgr.verifyPin("000000").isSuccess());
        // One wrong PIN leaves 5 retries; the error test shows that six wrong PINs lock the
        // container.
        assertEquals(5, ((CertMgrClient) deviceMgr.getClient()).getResponse().getRetryCount());
        // "123456" is accepted as the old PIN, which makes it the default PIN of a newly imported
        // container.
        assertTrue(deviceMgr.changePin("123456", "246810").isSuccess());
        // After the change the old PIN fails and the new one works.
        assertFalse(deviceMgr.verifyPin("123456").isSuccess());
        assertTrue(deviceMgr.verifyPin("246810").isSuccess());

        // exportCert(1) returns the certificate's DER bytes, and exportPublicKey(0) returns the
        // key's X.509 SubjectPublicKeyInfo bytes.
        assertArrayEquals(pfx.cert.getEncoded(), deviceMgr.exportCert(1).getResultObj());
        assertArrayEquals(pfx.keyPair.getPublic().getEncoded(), deviceMgr.exportPublicKey(0).getResultObj());

        // P1: raw signature bytes, checked here and by the device
        byte[] data = "to be signed".getBytes(StandardCharsets.UTF_8);
        // The signature is made under the new PIN, with an empty third argument.
        byte[] signature = deviceMgr.signData(data, "246810", "").getResultObj();
        // A SHA1withRSA verification with the certificate succeeds, which shows that signData
        // makes a PKCS#1 v1.5 RSA signature over a SHA-1 digest.
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(pfx.cert);
        verifier.update(data);
        assertTrue(verifier.verify(signature));
        // verifyData takes the data and the signature as single-line Base64.
        String b64Data = Base64.encodeToString(data, Base64.NO_WRAP);
        assertTrue(deviceMgr.verifyData(b64Data, Base64.encodeToString(signature, Base64.NO_WRAP)).isSuccess());
        // The same signature over other data must be rejected.
        assertFalse(deviceMgr.verifyData(Base64.encodeToString("other".getBytes(), Base64.NO_WRAP), Base64.encodeToString(signature, Base64.NO_WRAP)).isSuccess());

        // P7: attached data and certificate
        String p7 = deviceMgr.signMessage("random-123", "246810", 1).getResultObj();
        // Base64.DEFAULT decoding accepts line breaks, so the P7 string may be wrapped.
        CMSSignedData signed = new CMSSignedData(Base64.decode(p7, Base64.DEFAULT));
        // The P7 is attached, so it carries the signed text itself.
        assertEquals("random-123", new String((byte[]) signed.getSignedContent().getContent(), StandardCharsets.UTF_8));
        // The signer info verifies against the imported certificate.
        assertTrue(signed.getSignerInfos().getSigners().iterator().next().verify(new JcaSimpleSignerInfoVerifierBuilder().build(pfx.cert)));
        // verifyMessage checks the P7 against the Base64 original; changing one character fails.
        assertTrue(deviceMgr.verifyMessage(Base64.encodeToString("random-123".getBytes(), Base64.NO_WRAP), p7).isSuccess());
        assertFalse(deviceMgr.verifyMessage(Base64.encodeToString("random-124".getBytes(), Base64.NO_WRAP), p7).isSuccess());

        // Deleting the local certificate leaves the list empty.
        assertTrue(deviceMgr.delLocalCert().isSuccess());
        assertTrue(deviceMgr.getCertList().getResultObj().isEmpty());
    }

    @Test
    public void errorPaths() throws Exception {
        // missing certificate: nothing to sign or export
        assertFalse(deviceMgr.signData("x".getBytes(), "123456", "").isSuccess());
        // With no certificate imported, signing and export both fail.
        assertFalse(deviceMgr.exportCert(1).isSuccess());

        // bad PFX password: nothing imported
        assertFalse(new TestPfx("lisi", "right").importAndSelect(deviceMgr, RuntimeEnvironment.getApplication().getFilesDir(), "wrong").isSuccess());
        // A file opened with the wrong password adds nothing to the list.
        assertTrue(deviceMgr.getCertList().getResultObj().isEmpty());

        // locked PIN: six wrong PINs lock the container, the right one is refused too, and the
        // device reports it locked until the SO PIN sets a new PIN
        new TestPfx("wangwu", "pfx-pass").importAndSelect(deviceMgr, RuntimeEnvironment.getApplication().getFilesDir());
        // Cast to reach the last response, which holds the certificate status.
        CertMgrClient client = (CertMgrClient) deviceMgr.getClient();
        // Six wrong PINs use up the retries; one wrong PIN left 5 in the soft-certificate test.
        for (int i = 0; i < 6; i++) {
            assertFalse(deviceMgr.verifyPin("000000").isSuccess());
        }
        assertEquals(CertStatus.CERT_ST_LOCKED, client.getResponse().getCertStatus());
        // While the container is locked, even the default PIN is refused, and signing fails too.
        assertFalse(deviceMgr.verifyPin("123456").isSuccess());
        assertFalse(deviceMgr.signData("x".getBytes(), "123456", "").isSuccess());
        // Only the right SO PIN unlocks, and it sets 112233 as the new user PIN.
        assertFalse(deviceMgr.unlockPin("not-the-so-pin", "112233").isSuccess());
        assertTrue(deviceMgr.unlockPin("SOPIN_PLACEHOLDER", "112233").isSuccess());
        assertTrue(deviceMgr.verifyPin("112233").isSuccess());
    }

    /** No certificate issued yet: verification answers an error. */
    @Test
    public void verifyDataWithoutCertificate() {
        String b64Data = Base64.encodeToString("data".getBytes(), Base64.NO_WRAP);
        // The failure code is "-1".
        assertEquals("-1", deviceMgr.verifyData(b64Data, b64Data).getCode());
    }
}
