/*
 * Click handler for the grid's camera cell: asks the PhotoCropper for the adapter's context to
 * take a photo with request code 302.
 */
package im.pgy.photo;

import android.view.View;

import im.pgy.crop.PhotoCropper;

class CameraClickListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;

    CameraClickListener(PhotoGridAdapter photoGridAdapter) {
        this.adapter = photoGridAdapter;
    }

    @Override
    public void onClick(View v) {
        PhotoCropper
                .getInstance(adapter.context).takePhoto(302);
    }
}
