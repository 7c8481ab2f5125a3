/*
 * Touch handler on the header image that feeds each event to the activity's gesture detector and
 * returns true, which consumes it so the view's own onTouchEvent is skipped.
 */
package im.pgy.mainview.postdetail;

import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
    ImageTouchListener(final ImageLoadListener imageHolder) {
        this.imageHolder = imageHolder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        imageHolder.activity.gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    final ImageLoadListener imageHolder;
}
