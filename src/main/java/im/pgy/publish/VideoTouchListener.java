/*
 * Toggles video playback on each touch-down. When isDirty is true it shows the cover and pauses
 * the video; otherwise it hides the cover and starts playback; then isDirty flips. Returning true
 * consumes every touch event, so the view gets no click from it.
 */
package im.pgy.publish;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
    final PublishActivity activity;

    VideoTouchListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.activity.isDirty) {
                this.activity.coverImageView.setVisibility(View.VISIBLE);
                this.activity.videoView.pause();
            } else {
                this.activity.coverImageView.setVisibility(View.GONE);
                this.activity.videoView.start();
            }
            this.activity.isDirty = !this.activity.isDirty;
        }
        return true;
    }
}
