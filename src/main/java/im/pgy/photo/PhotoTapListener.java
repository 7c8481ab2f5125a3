package im.pgy.photo;

import android.view.View;

/**
 * Any tap on the photo closes the viewer with its animation; the coordinates are ignored.
 */
class PhotoTapListener implements im.pgy.widget.chrisbanes.photoview.b_2.e {
    final PhotosViewActivity activity;

    PhotoTapListener(final PhotosViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(View view, float x, float y) {
        activity.finishAnimated();
    }
}
