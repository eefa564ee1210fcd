package com.drabevel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.WifiManager;

import com.zentafen.common.CommonUtils;
import com.zentafen.common.bean.DeviceInfo;
import com.zentafen.common.utils.DeviceUtils;
import com.zentafen.kzt.ssologin.IKztUiasMgr;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.drabevel.demo.utils.CertSdkApi;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.PersistenceBiz;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.platform.PlatformServer;

/**
 * The app pointed at the platform stand-in server (as the server-config screen leaves it), with
 * a host to run its screens: where the screens' tests start.
 */
public class StandinApp {
    public final PlatformServer server;
    public final AppHost host = new AppHost();
    public final IKztUiasMgr uias;

    public StandinApp() throws Exception {
        server = new PlatformServer().start(0);
        Application app = RuntimeEnvironment.getApplication();
        // a phone's last Wi-Fi scan is a list, if an empty one
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(new ArrayList<>());
        if (app.getClass() == Application.class) {
            // what KoalApp.onCreate does, for tests that run without it
            CommonUtils.init(app);
            KztUikitSdk.getInstance().init(app, "appKey", "appSecret", new DeviceInfo(DeviceUtils.getDeviceId()), "", false);
            KztUikitSdk.getInstance().setCertHelperImpl(CertSdkApi.getInstance().getCertHelperImpl());
        }
        assertTrue(KztUikitSdk.getInstance().initConfigServer(server.configUrl(), null).isSuccess());
        uias = KztUikitSdk.getInstance().getDrabeVel().getKZTUiasMgr();
        assertTrue(uias.authInit().isSuccess());
    }

    /**
     * Signs the user in with the password and keeps the session as the login screens do.
     */
    public StandinApp signIn(String userName, String password) {
        NextAuthBean session = uias.loginByPwd("", userName, password, "PLAIN").getResultObj();
        session.setExpireTime(System.currentTimeMillis() / 1000 + session.getExpireIn());
        PersistenceBiz.saveAuthResultInfo(session);
        return this;
    }

    public void stop() {
        server.stop();
    }
}
