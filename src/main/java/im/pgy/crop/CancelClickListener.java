/*
 * Click handler that sets RESULT_CANCELED on the crop activity and then finishes it, so the caller
 * sees a cancelled crop.
 */
package im.pgy.crop;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final CropActivity activity;

    CancelClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
