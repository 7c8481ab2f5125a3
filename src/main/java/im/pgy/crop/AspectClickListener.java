/*
 * Click handler that asks the owning crop activity to save its cropped image, whatever view was
 * clicked.
 */
package im.pgy.crop;

import android.view.View;

class AspectClickListener implements View.OnClickListener {

    final CropActivity activity;

    AspectClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveCroppedImage();
    }
}
