/*
 * Starts a local PlatformServer and opens CommonActivity in its server-config mode, where the user
 * types the config server address. A valid address leads through the strategy check activity to
 * the login screen, with the address and the strategy list persisted. An empty or malformed
 * address is refused by toast, the screen stays, and nothing is saved.
 */
package com.drabevel.demo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drabevel.AppHost;
import com.drabevel.demo.activity.CommonActivity;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.activity.login.KLoginActivity;
import com.drabevel.uikit.activity.strategy.KStrategyCheckActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigFragmentTest {
    private PlatformServer server;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        server = new PlatformServer().start(0);
        host = new AppHost();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra("actionType", CommonActivity.ACTION_SERVER_CONFIG));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void configServerLeadsThroughTheStrategyCheckToLogin() {
        host.type("et_server", server.configUrl());
        host.press("btn_next");

        host.waitFor("the login screen", () -> host.top() instanceof KLoginActivity);
        assertTrue(host.history.contains(KStrategyCheckActivity.class));
        assertNotNull("strategy list saved by the check", PersistenceBiz.getStrategyList());
        assertEquals(server.configUrl(), PersistenceBiz.getConfigServerUrl());
        // Used only as a check that the login screen shows the password field; the returned view
        // is not otherwise used.
        host.find("et_pwd");
    }

    @Test
    public void emptyOrMalformedAddressIsRefused() {
        host.type("et_server", "");
        host.press("btn_next");
        assertEquals("服务器地址不能为空", ShadowToast.getTextOfLatestToast());

        // A non-empty value that is not an address gives a different toast than the empty case, so
        // both refusals are checked in turn on the same screen.
        host.type("et_server", "not an address");
        host.press("btn_next");
        assertEquals("请输入有效的服务器地址", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof CommonActivity);
        // The saved config URL stays empty after both refusals.
        assertEquals("", PersistenceBiz.getConfigServerUrl());
    }
}
