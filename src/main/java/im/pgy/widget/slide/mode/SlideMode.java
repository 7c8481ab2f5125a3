package im.pgy.widget.slide.mode;

import android.view.View;

/**
 * Which child of a Slider slides, and what becomes of one that was thrown off.
 */
public enum SlideMode {
    /**
     * The touched (or last added) child slides; a thrown child is hidden until its owner removes
     * it.
     */
    DEFAULT;

    public View findSlidableChild(View child) {
        return child;
    }

    public void onChildDismissed(View child) {
        if (child != null) {
            child.setVisibility(View.GONE);
        }
    }
}
