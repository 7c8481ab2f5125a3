/*
 * Forwards each call to LoadingDialogHelper, so both share the same single dialog.
 */
package im.pgy.utils;

import android.app.Activity;

/**
 * LoadingDialogHelper's one loading dialog, under the names some screens use.
 */
public class LoadingDialog extends LoadingDialogHelper {

    public static void show(Activity activity) {
        // Cancelable, as showLoading without a flag always is.
        showLoading(activity);
    }

    public static void show(Activity activity, boolean cancelable) {
        showLoading(activity, cancelable);
    }

    public static boolean isShowing() {
        return isLoadingShowing();
    }

    public static void dismiss() {
        dismissLoading();
    }
}
