/*
 * Positive-button wrapper: it runs the caller's listener first when non-null, then dismisses. The
 * dialog is therefore still showing while the listener runs.
 */
package im.pgy.widget.dialog;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final BaseDialog dialog;
    final View.OnClickListener listener;

    PositiveClickListener(BaseDialog baseDialog, View.OnClickListener listener) {
        this.dialog = baseDialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        dialog.dismiss();
    }
}
