/*
 * Tap listener for the photo view: a single tap anywhere on the image, whatever x and y are,
 * closes the viewer through finishAnimated.
 */
package im.pgy.photo;

import android.view.View;

import im.pgy.widget.chrisbanes.photoview.PhotoView;

class PhotoTapListener implements PhotoView.OnViewTapListener {
    final PhotosViewActivity activity;

    PhotoTapListener(final PhotosViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        activity.finishAnimated();
    }
}
