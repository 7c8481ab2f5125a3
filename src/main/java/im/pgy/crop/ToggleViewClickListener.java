/*
 * Toggles the original-size checkbox pair, so that after each click exactly one of the checked and
 * unchecked views is visible. The activity's layout update is then called with true when the box
 * becomes unchecked and with false when it becomes checked.
 */
package im.pgy.crop;

import android.view.View;

class ToggleViewClickListener implements View.OnClickListener {

    final CropActivity activity;

    ToggleViewClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.originalSizeChecked.getVisibility() == View.VISIBLE) {
            activity.originalSizeChecked.setVisibility(View.INVISIBLE);
            activity.originalSizeUnchecked.setVisibility(View.VISIBLE);
            CropActivity.callUpdateLayout(activity, true);
        } else {
            activity.originalSizeChecked.setVisibility(View.VISIBLE);
            activity.originalSizeUnchecked.setVisibility(View.INVISIBLE);
            CropActivity.callUpdateLayout(activity, false);
        }
    }
}
