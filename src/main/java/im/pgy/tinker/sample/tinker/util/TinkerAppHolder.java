/*
 * Two static fields shared by all code in the process, null until assigned; nothing here resets
 * them.
 */
package im.pgy.tinker.sample.tinker.util;

import android.app.Application;
import android.content.Context;

/**
 * The real application and its context, set by the application delegate before Tinker is
 * installed, for code that runs before the delegate's own fields are ready.
 */
public class TinkerAppHolder {

    public static Application application = null;
    public static Context context = null;
}
