/*
 * Checks that CrashHandler, once installed, writes an uncaught exception to a file and then passes
 * it to the handler that was the default before it. The test installs a recording handler and then
 * CrashHandler, and raises a crash through the new default handler.
 */
package com.zentafen.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    /**
     * Taken when the test instance is built and put back after each test, so the installed
     * CrashHandler does not outlive the test.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void uncaughtExceptionIsWrittenThenHandedOn() throws Exception {
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // Set before init so that CrashHandler finds this recorder as the handler to pass on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        Application app = RuntimeEnvironment.getApplication();
        CrashHandler.getInstance().init(app);

        RuntimeException crash = new RuntimeException("login thread died");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        File[] files = new File(app.getFilesDir(), "crash").listFiles();
        // Exactly one file must exist, holding the exception's class name and message, and the
        // same exception object must reach the recorder.
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("java.lang.RuntimeException: login thread died"));
        assertSame(crash, handedOn.get());
    }
}
