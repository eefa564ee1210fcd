package com.drabevel;

import static org.junit.Assert.assertTrue;

import com.zentafen.kzt.ssologin.IKztUiasMgr;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.drabevel.demo.activity.MainActivity;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.util.AuthUtils;

import org.robolectric.android.controller.ServiceController;

import standin.platform.PlatformServer;

/**
 * The app pointed at the platform stand-in server (as the server-config screen leaves it), with
 * a host to run its screens: where the screens' tests start.
 */
public class StandinApp {
    public final PlatformServer server;
    public final AppHost host = new AppHost();
    public final IKztUiasMgr uias;
    private NextAuthBean session;

    public StandinApp() throws Exception {
        server = new PlatformServer().start(0);
        assertTrue(KztUikitSdk.getInstance().initConfigServer(server.configUrl(), null).isSuccess());
        uias = KztUikitSdk.getInstance().getDrabeVel().getKZTUiasMgr();
        assertTrue(uias.authInit().isSuccess());
        // the login screens' auth types, as KztUikitSdk.login leaves them
        AuthUtils.setNextAuthTypeConfigMap(uias.getInitResultBean().getNextAuthTypeConfigMap());
    }

    /**
     * Signs the user in with the password and keeps the session as the login screens do.
     */
    public StandinApp signIn(String userName, String password) {
        session = uias.loginByPwd("", userName, password, "PLAIN").getResultObj();
        session.setExpireTime(System.currentTimeMillis() / 1000 + session.getExpireIn());
        PersistenceBiz.saveAuthResultInfo(session);
        return this;
    }

    /**
     * From the start screen to the main screen of the signed-in user, as the login ends.
     */
    public StandinApp mainScreen() {
        host.launchLauncher();
        AuthUtils.parseLoginResult(host.top(), session);
        host.waitFor("the main screen", () -> host.top() instanceof MainActivity);
        return this;
    }

    public void stop() {
        // the app's process ends: its services go too
        host.services.values().forEach(ServiceController::destroy);
        server.stop();
    }
}
