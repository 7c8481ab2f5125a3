/*
 * When the video ends, shows the cover image again and clears isDirty, so the next tap in
 * VideoTouchListener restarts playback instead of pausing it.
 */
package im.pgy.publish;

import android.media.MediaPlayer;
import android.view.View;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final PublishActivity activity;

    VideoCompletionListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.coverImageView.setVisibility(View.VISIBLE);
        this.activity.isDirty = false;
    }
}
