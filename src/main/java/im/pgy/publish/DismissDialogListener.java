/*
 * Click handler for the cancel button of PublishActivity's discard dialog. On click it creates a
 * dialog from the stored builder and dismisses that dialog.
 */
package im.pgy.publish;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final PublishActivity activity;

    final AlertDialog.Builder builder;

    DismissDialogListener(PublishActivity a, AlertDialog.Builder b) {
        this.activity = a;
        this.builder = b;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog alertDialog = builder.create();
        alertDialog.dismiss();
    }
}
