/*
 * The rules for the one mode there is: the child passed in is the one that slides, and after a
 * throw it is hidden only if it now lies wholly outside its parent.
 */
package im.pgy.widget.slide.mode;

import android.view.View;

/**
 * Which child of a Slider slides, and what becomes of one that was thrown off.
 */
public enum SlideMode {
    /**
     * The touched (or last added) child slides; a thrown child is hidden until its owner removes
     * it. The slider's listener may already have put the next child in its place when this is
     * asked, so only a child laid out outside the slider is hidden (a new one is not laid out
     * yet).
     */
    DEFAULT;

    public View findSlidableChild(View child) {
        return child;
    }

    public void onChildDismissed(View child) {
        // A child with no View parent, or with no size yet, is left alone.
        if (child != null && child.getParent() instanceof View && child.getWidth() > 0 && child.getHeight() > 0) {
            View parent = (View) child.getParent();
            // An edge that merely touches the parent's bound counts as outside: with a parent 800
            // px tall, a child whose top is at 800 is hidden.
            if (child.getBottom() <= 0 || child.getTop() >= parent.getHeight()
                    || child.getRight() <= 0 || child.getLeft() >= parent.getWidth()) {
                child.setVisibility(View.GONE);
            }
        }
    }
}
