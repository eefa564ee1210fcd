/*
 * Runs the certificate helper's online enrolment cycle against a local PlatformServer and checks
 * the result through the device manager it exposes. The steps are: initialise with a CDS URL,
 * fetch a captcha image, log in with a password, issue a certificate under a PIN, use it, then
 * revoke it. The steps depend on their order: each login attempt is preceded by a fresh
 * getVerifyImage, and captchaShown reads the captcha code the server recorded. Issuing needs the
 * login, and revoking needs the issued certificate's serial.
 */
package com.zentafen.kzt.smf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.zentafen.IDeviceMgr;
import com.zentafen.common.CommonUtils;
import com.zentafen.common.bean.CertInfoBean;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.export.CertApi;
import com.zentafen.sdk.pki.ICertHelperApi;
import com.zentafen.smf.constant.CertStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class SmfCertHelperImplTest {

    /**
     * A new server is started for each test and stopped in tearDown.
     */
    private PlatformServer server;
    /**
     * Taken from the CertApi singleton when the test instance is created, before setUp runs.
     */
    private final ICertHelperApi certHelper = CertApi.getInstance().getCertHelperImpl();

    @Before
    public void setUp() throws Exception {
        // Gives the common utilities the application context before any helper call.
        CommonUtils.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the OS choose; baseUrl() reports the address actually bound.
        server = new PlatformServer().start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the value of the first "captcha:" entry in the server's code map, in the map's
     * iteration order, or null if there is none.
     */
    private String captchaShown() {
        for (Map.Entry<String, String> code : server.codes.entrySet()) {
            if (code.getKey().startsWith("captcha:")) {
                return code.getValue();
            }
        }
        return null;
    }

    @Test
    public void cdsEnrolmentAndRevocation() {
        // Initialises with a device id, the CDS endpoint on the local server and three empty
        // strings.
        assertTrue(certHelper.init("device-1", server.baseUrl() + "/cds", "", "", "").isSuccess());
        ResultBean image = certHelper.getVerifyImage("");
        assertTrue(image.getError(), image.isSuccess());
        // The captcha image comes back as a non-empty string.
        assertFalse(((String) image.getResultObj()).isEmpty());
        // A wrong password fails even when the captcha is right.
        assertFalse(certHelper.cdsLoginByPwd("zhangsan", "wrong", captchaShown()).isSuccess());
        // A new captcha is requested before the next attempt, so that the next login sends a code
        // the server has just issued.
        certHelper.getVerifyImage("");
        ResultBean login = certHelper.cdsLoginByPwd("zhangsan", "Passw0rd", captchaShown());
        assertTrue(login.getError(), login.isSuccess());

        // The PIN given here is the one the device later accepts for verifyPin and signMessage.
        ResultBean issued = certHelper.certIssuer("135790");
        assertTrue(issued.getError(), issued.isSuccess());
        // After issuing, the certificate state reads as normal.
        assertEquals(CertStatus.CERT_ST_NORMAL, certHelper.queryCertOperateState().getResult());

        IDeviceMgr deviceMgr = certHelper.getDeviceMgr();
        // The issued certificate is the first one the device lists.
        CertInfoBean cert = deviceMgr.getCertList().getResultObj().get(0);
        assertEquals("zhangsan", cert.getSubjectName().getCN());
        // The subject id is the logged-in user's id on the server, 10001.
        assertEquals("10001", cert.getSubjectId());
        assertTrue(deviceMgr.verifyPin("135790").isSuccess());
        assertTrue(deviceMgr.signMessage("before", "135790", 1).isSuccess());

        // Revocation sends the credentials again along with the certificate's serial.
        ResultBean revoked = certHelper.revokeCert("zhangsan", "Passw0rd", cert.getSN());
        assertTrue(revoked.getError(), revoked.isSuccess());
        // The state moves to revoked.
        assertEquals(CertStatus.CERT_ST_REVOKED, certHelper.queryCertOperateState().getResult());
        // a revoked certificate no longer signs, and the CA keeps it revoked
        assertFalse(deviceMgr.signMessage("after", "135790", 1).isSuccess());
        // A second revocation of the same serial is refused.
        assertFalse(certHelper.revokeCert("zhangsan", "Passw0rd", cert.getSN()).isSuccess());
    }
}
