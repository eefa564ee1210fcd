/*
 * Sends one error with an exception through LogcatKt.logThrowable, after giving the default Logcat
 * a rolling-file handler and an Android handler with a tag prefix. It then checks Robolectric's
 * captured log under the prefixed tag and the single file written to a temporary folder.
 */
package app.injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import xyz.liut.logcat.LogLevel;
import xyz.liut.logcat.Logcat;
import xyz.liut.logcat.android.AndroidLogcatHandler;
import xyz.liut.logcat.handler.RollbackFileHandler;

/** A line logged through LogcatKt reaches Android logcat and the nsag rolling file. */
@RunWith(RobolectricTestRunner.class)
public class LogcatKtTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The default Logcat is shared by every test in the process, so its handlers are put back to a
     * single unprefixed Android handler.
     */
    @After
    public void tearDown() {
        LogcatKt.getDefaultLogcat().clearHandler();
        LogcatKt.getDefaultLogcat().addHandler(new AndroidLogcatHandler(""));
    }

    @Test
    public void lineReachesLogcatAndTheRollingFile() throws Exception {
        // The handlers NsagSdk.sdkLogcat sets up for a log directory.
        Logcat logcat = LogcatKt.getDefaultLogcat();
        logcat.clearHandler();
        // The quoted parts of the date pattern are literal, so each file name is nsag- followed by
        // the time fields and .log, as the name check below expects.
        logcat.addHandler(new RollbackFileHandler(tmp.getRoot().getPath(), 4, "'nsag-'yyyy-MM-dd-HH-mm-ss'.log'"));
        logcat.addHandler(new AndroidLogcatHandler("DRAGON_"));

        LogcatKt.logThrowable(new IllegalStateException("boom"), "Vpn", null, LogLevel.ERROR, () -> "connect failed");

        // The Android handler prefixes the tag, so the captured entry is under DRAGON_Vpn, while
        // the file line keeps the bare tag Vpn.
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("DRAGON_Vpn");
        assertEquals(1, items.size());
        assertTrue(items.get(0).msg.startsWith("connect failed"));
        File[] files = tmp.getRoot().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("nsag-\\d{4}(-\\d\\d){5}\\.log"));
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("E/Vpn: connect failed"));
        assertTrue(text.contains("IllegalStateException: boom"));
    }
}
