/*
 * Touch listener that passes every touch on the view to the host's gesture detector.
 */
package im.pgy.mainview.detail;

import android.view.MotionEvent;
import android.view.View;

class TouchForwardListener implements View.OnTouchListener {
    final PostView host;

    TouchForwardListener(PostView host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.host.gestureDetector.onTouchEvent(event);
        // Returning true consumes each event, so the view keeps receiving the whole gesture after
        // ACTION_DOWN.
        return true;
    }
}
