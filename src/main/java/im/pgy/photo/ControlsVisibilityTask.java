/*
 * Runnable that shows or hides a grid cell's checkbox root and checkbox together with one call,
 * doing nothing while the cell's checkbox is not shown.
 */
package im.pgy.photo;

import android.view.View;

import im.pgy.utils.ViewUtils;

class ControlsVisibilityTask implements Runnable {
    final ImageViewWithSelector selector;
    final boolean visible;

    ControlsVisibilityTask(ImageViewWithSelector imageViewWithSelector, boolean visible) {
        this.selector = imageViewWithSelector;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (this.selector.isCheckBoxShown()) {
            // Both views are passed so the checkbox and its container always change together.
            ViewUtils.setVisibility(this.visible, new View[]{this.selector.checkBoxRoot, this.selector.checkBox});
        }
    }
}
