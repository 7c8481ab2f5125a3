/*
 * Static helper that keeps one ApplicationLike for the process. prepare wraps the default crash
 * handler, setEnabled switches the retry of an interrupted patch upgrade, and install runs
 * TinkerInstaller at most once.
 */
package im.pgy.tinker.sample.tinker.util;

import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

/**
 * Installs Tinker for the application delegate: crash protection for a bad patch, the retry of an
 * interrupted patch upgrade, and the install itself, once per process.
 */
public class TinkerManager {

    /**
     * A crash this soon after the start, with a patch loaded, counts as caused by the patch.
     */
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;

    /**
     * Must be set through setApplicationLike before setEnabled, which dereferences it; the crash
     * handler just skips its check while it is null.
     */
    private static ApplicationLike applicationLike;
    private static boolean installed = false;

    public static void setApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    /**
     * Fast crash protection: a crash soon after a start with a loaded patch removes the patch, so
     * the next start runs the installed code. The crash then goes on to the handler set before.
     */
    public static void prepare() {
        // Captured so the new handler can pass every crash on to the one set before it.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Example: a crash 4000 ms after start, with a patch loaded, is under the 10000 ms
                // limit, so the patch is removed; the same crash at 15000 ms keeps the patch.
                if (applicationLike != null && TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)
                        && SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime() < QUICK_CRASH_ELAPSE) {
                    TinkerApplicationHelper.cleanPatch(applicationLike);
                }
                // When no handler was set before, the crash goes no further than this handler.
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    /**
     * Whether a patch upgrade that was interrupted is tried again on the next start.
     */
    public static void setEnabled(boolean enabled) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enabled);
    }

    public static void install(ApplicationLike appLike) {
        if (installed) {
            return;
        }
        // The flag is set only after the call returns, so an exception from install leaves it
        // false and a later call tries again.
        TinkerInstaller.install(appLike);
        installed = true;
    }
}
