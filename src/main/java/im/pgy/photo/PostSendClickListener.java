package im.pgy.photo;

import android.view.View;

class PostSendClickListener implements View.OnClickListener {
    final PhotosViewActivityPost activity;

    PostSendClickListener(PhotosViewActivityPost activity) {
        this.activity = activity;
    }

    /**
     * The original download is handled entirely by the activity.
     */
    public void onClick(View v) {
        activity.getPlaceholderDrawable();
    }
}
