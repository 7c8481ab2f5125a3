/*
 * No-op SliderListener for subclasses that need only some callbacks. It never vetoes interception,
 * so Slider decides from its drag helper and config alone.
 */
package im.pgy.widget.slide;

import android.view.MotionEvent;

import im.pgy.mainview.detail.PostView;

public class SimpleSliderListener implements SliderListener {

    @Override
    public boolean shouldIntercept(MotionEvent event) {
        return true;
    }

    @Override
    public void onSlideComplete() {

    }

    @Override
    public void onSlideFinished() {

    }

    @Override
    public void onSlideOffset(float offset) {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onSlideDirection(PostView.SwipeDirection direction) {

    }
}
