/*
 * Resets the owning AboutMeActivity's isChecking flag to false each time the dialog this listener
 * is attached to is dismissed, for any reason.
 */
package im.pgy.setting;

import android.content.DialogInterface;

class AboutMeDismissListener implements DialogInterface.OnDismissListener {
    final AboutMeActivity activity;

    AboutMeDismissListener(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.isChecking = false;
    }
}
