/*
 * Signs in during construction, then has another package ask for sign-in through the host's OAuth
 * entry, and checks that the consent screen names the caller and the user. Allowing must send a
 * broadcast to that package with the event action, a result code of 0 and a ticket starting with
 * ST-, then close the screen. Rejecting must close the screen at once with no broadcast.
 */
package com.drabevel.uikit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.drabevel.StandinApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Another app asks the signed-in user to sign it in: allowed, it gets a ticket by broadcast;
 * rejected, it gets nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class KOAuthActivityTest {
    private final StandinApp app;
    /**
     * The application context whose shadow records the broadcasts sent, used by both tests.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    public KOAuthActivityTest() throws Exception {
        app = new StandinApp().signIn("zhangsan", "Passw0rd");
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Shared opening of both tests: requests sign-in for package com.example.oa with a display
     * label and a client id, then checks the screen shows the label and the signed-in user's name.
     */
    private void otherAppAsks() {
        app.host.openOAuth("com.example.oa", "办公", "oa-client");
        String screen = app.host.screen();
        assertTrue(screen, screen.contains("办公") && screen.contains("张三"));
    }


    @Test
    public void allowSendsTheTicketToTheCaller() {
        otherAppAsks();
        app.host.press("btn_login_allow");
        app.host.waitFor("the ticket broadcast", () -> !shadowOf(context).getBroadcastIntents().isEmpty());
        // Only the first broadcast is inspected; the wait above makes sure one exists.
        Intent event = shadowOf(context).getBroadcastIntents().get(0);
        assertEquals("com.zentafen.ztclient.event", event.getAction());
        assertEquals("com.example.oa", event.getPackage());
        Bundle result = event.getBundleExtra("result");
        assertEquals("0", result.getString("code"));
        assertTrue(result.getString("data").startsWith("ST-"));
        app.host.waitFor("the screen to close", () -> app.host.top() == null);
    }

    @Test
    public void rejectClosesWithoutATicket() {
        otherAppAsks();
        app.host.press("btn_login_reject");
        // Checked right after the press without waiting, so rejecting is expected to close the
        // screen synchronously.
        assertEquals(null, app.host.top());
        assertTrue(shadowOf(context).getBroadcastIntents().isEmpty());
    }
}
