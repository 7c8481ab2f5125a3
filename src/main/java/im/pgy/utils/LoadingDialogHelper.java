/*
 * Keeps at most one loading dialog in a static field, for the whole process. The show calls create
 * it through ProgressDialog2, and isLoadingShowing and dismissLoading check and clear that same
 * field.
 */
package im.pgy.utils;

import android.content.Context;
import android.content.DialogInterface;

import im.pgy.R;
import im.pgy.widget.dialog.ProgressDialog2;

/**
 * One loading dialog for the whole app: showing it while it is up does nothing, and any screen's
 * callback may dismiss it.
 */
public class LoadingDialogHelper {
    private static ProgressDialog2 loadingDialog;

    public static void showLoading(Context context) {
        showLoading(context, true);
    }

    public static void showLoading(Context context, boolean cancelable) {
        if (!isLoadingShowing()) {
            // While a dialog is up, this call does nothing, even if the context or cancelable flag
            // differs; the earlier dialog stays as it was.
            loadingDialog = ProgressDialog2.showProgress(context, R.string.loading_dialog_message, cancelable);
        }
    }

    /**
     * Cancelable; the listener hears the cancel.
     */
    public static void showLoadingWithMessage(Context context, int resId, DialogInterface.OnCancelListener listener) {
        // Closes any dialog that is up first, so the new message always takes its place.
        dismissLoading();
        loadingDialog = ProgressDialog2.showProgressCancelable(context, resId, true, listener);
    }

    public static boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes isLoadingShowing false afterwards; with nothing shown, the
            // call does nothing.
            loadingDialog = null;
        }
    }
}
