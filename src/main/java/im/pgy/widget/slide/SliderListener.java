/*
 * Callbacks from Slider: shouldIntercept can veto touch interception, and the others report drag
 * state, offset, direction and the end of a slide.
 */
package im.pgy.widget.slide;

import android.view.MotionEvent;

import im.pgy.mainview.detail.PostView;

public abstract interface SliderListener {

    public abstract boolean shouldIntercept(MotionEvent paramMotionEvent);

    public abstract void onSlideComplete();

    public abstract void onSlideFinished();

    public abstract void onSlideOffset(float offset);

    public abstract void onStateChanged(int state);

    public abstract void onSlideDirection(PostView.SwipeDirection direction);
}
