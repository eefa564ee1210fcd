package com.talrorix.sslproxy.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drabevel.uikit.util.JsonHelper;
import com.talrorix.sslproxy.AbstractSSlProxyClient;
import com.talrorix.sslproxy.Event;
import com.zentafen.common.CommonUtils;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.export.CertApi;
import com.zentafen.kzt.ssologin.IKztUiasMgr;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.zentafen.sdk.DrabeVel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.platform.PlatformServer;

/**
 * SSL-certificate login as KLoginBySslCertFragment drives it: the proxy opens the device's
 * certificate with its PIN, reads the gateway policy, starts, and the platform login through its
 * local port succeeds with the client certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class KoalSkfProxyClientTest {

    private PlatformServer server;
    private Application app;
    private final KoalSkfProxyClient proxy = KoalSkfProxyClient.getInstance();

    @Before
    public void setUp() throws Exception {
        server = new PlatformServer().start(0);
        app = RuntimeEnvironment.getApplication();
        CommonUtils.init(app);
        DrabeVel drabeVel = DrabeVel.getInstance();
        drabeVel.setCertHelper(CertApi.getInstance().getCertHelperImpl());
        assertTrue(drabeVel.initConfigServer(server.configUrl(), null).isSuccess());
        // a certificate of the CDS CA in the device, PIN 246810
        drabeVel.getCertHelper().getVerifyImage("");
        String captcha = null;
        for (Map.Entry<String, String> code : server.codes.entrySet()) {
            captcha = code.getKey().startsWith("captcha:") ? code.getValue() : captcha;
        }
        assertTrue(drabeVel.cdsLoginByPwd("zhangsan", "Passw0rd", captcha).isSuccess());
        assertTrue(drabeVel.certIssuer("246810").isSuccess());
    }

    @After
    public void tearDown() {
        proxy.release();
        DrabeVel.getInstance().setCertHelper(null);
        server.stop();
    }

    private static final AbstractSSlProxyClient.CertSelector BY_CN = certs -> {
        for (Map.Entry<Integer, JsonHelper.CertInfo> cert : certs.entrySet()) {
            if ("zhangsan".equals(cert.getValue().getCertCn())) {
                return cert.getKey();
            }
        }
        return -1;
    };

    @Test
    public void loginThroughTheProxy() throws Exception {
        Event.EventType[] event = new Event.EventType[1];
        proxy.setEventStatusCallBack((type, json) -> event[0] = type);
        proxy.init(app, KoalSkfProxyClient.KOAL_SKF_PROVIDER);
        assertFalse(proxy.configCert(app, "000000", BY_CN));
        assertTrue(proxy.configCert(app, "246810", BY_CN));
        assertTrue(proxy.configPolicy(false));
        proxy.startProxy();
        assertEquals(Event.EventType.START, event[0]);

        IKztUiasMgr uias = DrabeVel.getInstance().getKZTUiasMgr();
        assertTrue(uias.authInit().isSuccess());
        uias.initSslProxyCertServer("http://127.0.0.1:" + proxy.getLocalListenPort().get(0).getPort());
        ResultBean<NextAuthBean> login = uias.loginBySSLCert(new JSONObject().put("authnType", "ssl_cert").put("authnTypeInstanceId", "ssl_cert"));
        assertTrue(login.getError(), login.isSuccess());
        assertEquals("10001", uias.getUserInfo().getId());
    }
}
