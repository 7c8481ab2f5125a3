/*
 * Timer task that reloads the album's contents based on the activity's media type.
 */
package im.pgy.photo;

import java.util.TimerTask;

class AlbumModeTimerTask extends TimerTask {
    final MultiSelectAlbumActivity activity;

    AlbumModeTimerTask(final MultiSelectAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        switch (activity.mediaType) {
            case VIDEO:
                activity.loadVideos();
                break;
            case ALL_IMAGE:
                activity.loadImages();
                break;
            default:
                activity.loadBucketImages();
                break;
        }
    }
}
