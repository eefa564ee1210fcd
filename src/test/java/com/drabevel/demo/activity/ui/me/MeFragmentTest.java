/*
 * Starts a local PlatformServer on a free port (start(0)) and launches the launcher. It then signs
 * in by calling the UI kit and the SSO manager directly, without the login screen, until the main
 * screen is on top. The single test checks the user's display name on the me tab. It then checks
 * that logging out passes through the welcome screen to the login screen, clears the saved auth
 * result and leaves the server with no sessions.
 */
package com.drabevel.demo.activity.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.drabevel.AppHost;
import com.drabevel.demo.activity.MainActivity;
import com.drabevel.demo.activity.WelcomeActivity;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.activity.login.KLoginActivity;
import com.drabevel.uikit.util.AuthUtils;
import com.zentafen.kzt.ssologin.IKztUiasMgr;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private PlatformServer server;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        server = new PlatformServer().start(0);
        host = new AppHost();
        host.launchLauncher();
        // Logged in with the saved config server, as the login screen leaves it.
        PersistenceBiz.saveConfigServerUrl(server.configUrl());
        KztUikitSdk.getInstance().initConfigServer(server.configUrl(), null);
        IKztUiasMgr uiasMgr = KztUikitSdk.getInstance().getDrabeVel().getKZTUiasMgr();
        // authInit runs before the password login; the login result is then handed to AuthUtils
        // with the top activity, and the main screen is awaited after it.
        uiasMgr.authInit();
        NextAuthBean login = uiasMgr.loginByPwd("", "zhangsan", "Passw0rd", "PLAIN").getResultObj();
        AuthUtils.parseLoginResult(host.top(), login);
        host.waitFor("the main screen", () -> host.top() instanceof MainActivity);
    }

    @After
    public void tearDown() {
        // Only the server is stopped here; the host is created fresh in each setUp.
        server.stop();
    }

    @Test
    public void showsTheUserAndLogsOutToTheWelcomeScreen() {
        assertEquals("张三", ((TextView) host.find("tv_name")).getText().toString());

        host.press("tv_logout");

        host.waitFor("the login screen", () -> host.top() instanceof KLoginActivity);
        assertTrue(host.history.contains(WelcomeActivity.class));
        assertNull(PersistenceBiz.getAuthResultInfo());
        assertTrue(server.sessions.isEmpty());
    }
}
