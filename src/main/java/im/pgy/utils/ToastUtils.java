/*
 * All overloads end in show(Context, CharSequence), which drops a null context or text, switches
 * to the application context, and shows the toast directly on the main thread or posts it there.
 * The resource overloads first resolve the text with getText, which keeps any styling. showToast,
 * showText, showRes and showResource only forward.
 */
package im.pgy.utils;

import android.content.Context;
import android.widget.Toast;

import com.lanvevo.android.runtime.MainThreadPoster;

/**
 * Short toasts. They may be asked for from any thread; the toast is shown on the main thread.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        if (context == null || text == null) {
            return;
        }
        // The application context outlives the caller, so a posted toast does not hold on to an
        // activity that may finish first.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final CharSequence message = text;
        if (MainThreadPoster.isMainThread()) {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
        } else {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getText(resId));
        }
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }
}
