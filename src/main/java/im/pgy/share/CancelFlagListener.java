/*
 * Marks the owning ImageShare as cancelled when its loading dialog is cancelled; doShare then
 * skips the chooser.
 */
package im.pgy.share;

import android.content.DialogInterface;

class CancelFlagListener implements DialogInterface.OnCancelListener {

    final ImageShare owner;

    CancelFlagListener(ImageShare owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancelled = true;
    }
}
