/*
 * Negative-button listener for UpdateVersionDialog that dismisses the dialog, then forwards the
 * click. The listener is called unconditionally, so one must be supplied.
 */
package im.pgy.widget.dialog;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
    final UpdateVersionDialog dialog;
    final View.OnClickListener listener;

    UpdateClickListener(UpdateVersionDialog updateVersionDialog, View.OnClickListener listener2) {
        dialog = updateVersionDialog;
        listener = listener2;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onClick(v);
    }
}
