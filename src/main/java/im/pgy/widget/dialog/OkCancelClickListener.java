/*
 * Negative-button listener for OkCancelDialog that dismisses the dialog first, then forwards the
 * click with the same view to the given listener when it is non-null.
 */
package im.pgy.widget.dialog;

import android.view.View;

class OkCancelClickListener implements View.OnClickListener {
    final OkCancelDialog dialog;

    final View.OnClickListener listener;

    OkCancelClickListener(OkCancelDialog okCancelDialog, View.OnClickListener listener2) {
        dialog = okCancelDialog;
        listener = listener2;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
