/*
 * Checks the first launch from the launcher. The start screen comes up with the UI kit and the VPN
 * SDK already set up by the application, and every entry button is enabled. Pressing the UI kit
 * entry then goes through the welcome screen to the server-config screen, which is filled in with
 * the test account's config server.
 */
package com.drabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.drabevel.demo.KoalApp;
import com.drabevel.demo.activity.CommonActivity;
import com.drabevel.demo.activity.TestAccount;
import com.drabevel.demo.activity.WelcomeActivity;
import com.zentafen.nsagsdk.LoginState;
import com.zentafen.nsagsdk.NsagSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void hubOpensTheServerConfigOnFirstStart() {
        AppHost host = new AppHost();
        assertTrue(host.launchLauncher() instanceof StartActivity);
        assertNotNull("KoalApp set up the UI kit", KoalApp.getUiasMgr());
        // Nobody has logged in yet, so the SDK's observable login state must still read NotLogged.
        assertEquals("and the VPN SDK", LoginState.NotLogged, NsagSdk.getNsagSdk().getLoginStateObservable().getValue());
        for (String id : new String[]{"uikit", "webui", "btn_pki", "btn_gesture_verify", "btn_gesture_set",
                "btn_fido_register", "btn_fido_auth", "btn_nsag_login"}) {
            assertTrue(id, host.find(id).isEnabled());
        }

        host.press("uikit");

        // The welcome screen has to show up in the host's history on the way, while the config
        // screen ends on top.
        assertTrue(host.history.contains(WelcomeActivity.class));
        assertTrue(host.top() instanceof CommonActivity);
        assertEquals(TestAccount.getInstance().getConfigServer(), ((EditText) host.find("et_server")).getText().toString());
    }
}
