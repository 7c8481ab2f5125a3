/*
 * Closes the cancel-edit confirmation and does nothing else, so the editor stays open; it is set
 * as that dialog's negative listener.
 */
package im.pgy.publish;

import android.view.View;

import im.pgy.widget.dialog.TitledOkCancelDialog;

class DialogCloseClickListener implements View.OnClickListener {

    final PublishWithTagActivity activity;

    final TitledOkCancelDialog dialog;

    DialogCloseClickListener(PublishWithTagActivity a, TitledOkCancelDialog d) {
        this.activity = a;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
