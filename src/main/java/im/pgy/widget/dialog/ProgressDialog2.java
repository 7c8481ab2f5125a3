/*
 * Progress dialog built only through its static factories. Each factory sets the message from a
 * string resource and the cancelable flag, then shows the dialog immediately. The instance is
 * returned so the caller can dismiss it when the work ends.
 */
package im.pgy.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import im.pgy.R;

public final class ProgressDialog2 extends BaseDialog {

    private ProgressDialog2(Context context) {
        super(context);
    }

    public static ProgressDialog2 showProgress(Context context, int resId, boolean bCancelable) {
        ProgressDialog2 progressDialog = new ProgressDialog2(context);
        progressDialog.setMessageRes(resId);
        progressDialog.setCancelable(bCancelable);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Like showProgress, but registers the cancel listener before showing; a user can trigger it
     * only when flag is true.
     */
    public static ProgressDialog2 showProgressCancelable(Context context, int resId, boolean flag, DialogInterface.OnCancelListener listener) {
        ProgressDialog2 progressDialog = new ProgressDialog2(context);
        progressDialog.setMessageRes(resId);
        progressDialog.setCancelable(flag);
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
        return progressDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alertdialog_progress;
    }
}
