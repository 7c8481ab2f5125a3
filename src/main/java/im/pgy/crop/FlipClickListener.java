/*
 * Click handler that asks the crop activity to save its cropped image, the same action as the
 * aspect listener.
 */
package im.pgy.crop;

import android.view.View;

class FlipClickListener implements View.OnClickListener {

    final CropActivity activity;

    FlipClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveCroppedImage();
    }
}
