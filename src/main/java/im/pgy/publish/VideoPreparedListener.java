/*
 * Once the video is ready, starts playback, sets isDirty to mark it as playing, and hides rootView
 * and the cover image. VideoTouchListener and VideoCompletionListener later flip isDirty back.
 */
package im.pgy.publish;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final PublishActivity activity;


    VideoPreparedListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.isDirty = true;
        activity.videoView.start();
        activity.rootView.setVisibility(View.GONE);
        activity.coverImageView.setVisibility(View.GONE);
    }
}
