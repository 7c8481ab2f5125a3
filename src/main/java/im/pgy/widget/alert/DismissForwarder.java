/*
 * Registered in AlertListDialog.init. It forwards every dialog dismissal to the dismiss listener,
 * if one is set at that moment.
 */
package im.pgy.widget.alert;

import android.content.DialogInterface;

class DismissForwarder implements DialogInterface.OnDismissListener {
    final AlertListDialog listDialog;

    DismissForwarder(AlertListDialog this$0) {
        this.listDialog = this$0;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (this.listDialog.dismissListener != null) {
            this.listDialog.dismissListener.onDismiss();
        }
    }
}
