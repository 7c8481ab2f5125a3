/*
 * Runs two end-to-end tests against the app through the TestApp rule. The first installs a
 * recording default uncaught-exception handler before the app starts, then throws through whatever
 * default handler the launched app left in place, and checks for a single crash log file and for
 * the handoff to the recording handler. The second launches the app and polls the server state's
 * stats entries for one with the alias stats/i.
 */
package im.pgy.service;


import im.pgy.testing.AppTestRunner;
import im.pgy.testing.TestApp;
import im.pgy.utils.bitmapfun.ImageCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the app does for its makers: a crash goes to the crash log, the install is reported;
 * against the in-process server stand-in.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DiagnosticsJobsTest {

    @Rule
    public final TestApp app = new TestApp();

    @Test
    public void crashIsWrittenToTheCrashLogAndHandedOn() throws Exception {
        // Collects whatever the app's handler passes on; the check at the end shows the app chains
        // to the handler that was the default before it started.
        final List<Throwable> handedOn = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Set before startedBefore and launch, so the handler the app installs finds this one as
        // the previous default.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        try {
            app.startedBefore();
            app.launch();
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom in test"));

            // Exactly one file is expected, so the log directory must hold nothing else at this
            // point; listFiles gives null for a missing directory, which would fail here as a
            // NullPointerException.
            File[] logs = ImageCache.getDiskCacheDir(app.application(), "log").listFiles();
            assertEquals(1, logs.length);
            String log = new String(Files.readAllBytes(logs[0].toPath()), Charset.forName("UTF-8"));
            assertTrue(log.contains("Message: boom in test"));
            assertTrue(log.contains("Stack Trace:"));
            assertEquals("boom in test", handedOn.get(0).getMessage());
        } finally {
            // Restores the earlier default handler so later tests in the same JVM are not left
            // with the app's or the recording one.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void firstStartReportsTheInstall() {
        app.launch();
        app.waitUntil("the install report", () -> {
            for (Map<String, Object> entry : app.state().stats()) {
                if ("stats/i".equals(entry.get("alias"))) {
                    return true;
                }
            }
            return false;
        });
    }
}
