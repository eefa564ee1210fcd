package com.drabevel.demo.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonElement;
import com.drabevel.StandinApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

/**
 * Once signed in, the status service reports the device's state, and again after a network
 * change; logging out stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppForStatusServiceTest {
    private final StandinApp app;

    public AppForStatusServiceTest() throws Exception {
        app = new StandinApp().signIn("zhangsan", "Passw0rd");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void reportsOnSignInAndOnANetworkChange() {
        app.mainScreen();
        app.host.waitFor("the first report", () -> reported(true));

        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The new network is mobile if the active one is Wi-Fi, and Wi-Fi otherwise, including
        // when there is no active network, so the broadcast below describes a real change.
        boolean wifi = connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The change to the shadow's network info is followed by this broadcast to mimic the
        // system's notice of the change.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.host.waitFor("the network report", () -> reported(false));

        app.host.press("tv_logout");
        assertTrue(app.host.services.isEmpty());
    }

    /** Whether the server has a report of the network, with the power state (the first) or alone. */
    private boolean reported(boolean withPower) {
        // Works on a copy so a report added during the scan cannot disturb the loop. A report
        // matches when its JSON text has a networkInfo key and the presence of powerInfo equals
        // withPower: true needs both keys, false needs networkInfo without powerInfo.
        for (JsonElement report : new ArrayList<>(app.server.reports)) {
            String text = report.toString();
            if (text.contains("\"networkInfo\"") && text.contains("\"powerInfo\"") == withPower) {
                return true;
            }
        }
        return false;
    }
}
