/*
 * Sets the activity's isChecking flag to true when the dialog it listens to is shown. Nothing in
 * this listener sets it back.
 */
package im.pgy.setting;

import android.content.DialogInterface;

class AboutMeShowListener implements DialogInterface.OnShowListener {

    @Override
    public void onShow(DialogInterface dialog) {
        activity.isChecking = true;
    }

    final AboutMeActivity activity;

    AboutMeShowListener(AboutMeActivity activity) {
        this.activity = activity;
    }
}
