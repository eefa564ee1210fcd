/*
 * Tests the About screen, reached from a signed-in main screen against the local platform server,
 * which offers version 5.3.0 to the app at 5.2.9. One test follows the update dialog through the
 * download of the package into the external cache directory, then the completion notification,
 * then the share action. The other test checks that the dialog does not survive the activity being
 * recreated. Each test builds a fresh signed-in app in its constructor and stops it afterwards.
 */
package com.drabevel.demo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.drabevel.StandinApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * About, from the Me tab: the server offers a newer version, the update is downloaded; sharing
 * the app hands its name and address to the system's share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private final StandinApp app;

    public AboutActivityTest() throws Exception {
        app = new StandinApp().signIn("zhangsan", "Passw0rd").mainScreen();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void versionCheckUpdateDownloadAndShare() throws Exception {
        app.host.press("cl_about");
        app.host.press("cl_check_version");
        app.host.waitFor("the update dialog", () -> app.host.screen().contains("V5.2.9 | V5.3.0"));
        app.host.press("btn_confirm");
        File apk = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "Security-5.3.0.apk");
        // waitFor polls the condition, and File.length() returns 0 while the file does not exist
        // yet. This waits until the package has been written with some content.
        app.host.waitFor("the download", () -> apk.length() > 0);
        assertEquals("client package Security-5.3.0.apk (platform stand-in)", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        app.host.waitFor("the notice", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        assertEquals("下载成功", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        app.host.press("ll_share");
        // The first intent sent outside the app carries the share intent under EXTRA_INTENT, so
        // the text is read from that inner intent. The text must hold the version line followed by
        // the server's base address.
        Intent share = app.host.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(" V 5.2.9\n" + app.server.baseUrl()));
    }

    @Test
    public void updateDialogClosesWhenTheScreenIsRecreated() {
        app.host.press("cl_about");
        app.host.press("cl_check_version");
        app.host.waitFor("the update dialog", () -> app.host.screen().contains("V5.2.9 | V5.3.0"));
        app.host.top().recreate();
        app.host.settle();
        // Once the recreated screen has settled, the dialog's heading text must be gone from the
        // screen dump.
        assertFalse(app.host.screen(), app.host.screen().contains("发现新版本"));
    }
}
