/*
 * Main-thread half of the crop rectangle update: rebuilds the highlight through the updater,
 * redraws the image view and, when exactly one highlight is present, stores it as the activity's
 * current highlight.
 */
package im.pgy.crop;

import android.view.View;

class CropRectApplyRunnable implements Runnable {

    final CropRectUpdater task;

    CropRectApplyRunnable(CropRectUpdater updater) {
        this.task = updater;
    }

    @Override
    public void run() {
        task.updateCropRect();
        task.activity.cropImageView.invalidate();
        if (task.activity.cropImageView.highlights.size() == 1) {
            task.activity.highlight = task.activity.cropImageView.highlights.get(0);
            // The highlight is left unlocked only while the original-size checked marker is
            // visible, and is locked otherwise.
            if (task.activity.originalSizeChecked.getVisibility() == View.VISIBLE) {
                task.activity.highlight.setLocked(false);
            } else {
                task.activity.highlight.setLocked(true);
            }
        }
    }
}
