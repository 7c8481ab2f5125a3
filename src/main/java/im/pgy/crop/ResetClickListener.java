/*
 * Click handler that, like the confirm listener, forwards any click to the activity's
 * onSaveClicked.
 */
package im.pgy.crop;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

    final CropActivity activity;

    ResetClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSaveClicked();
    }
}
