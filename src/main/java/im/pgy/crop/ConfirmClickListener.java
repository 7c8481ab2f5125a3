/*
 * Click handler that forwards any click to the crop activity's save action, onSaveClicked.
 */
package im.pgy.crop;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final CropActivity activity;

    ConfirmClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSaveClicked();
    }
}
