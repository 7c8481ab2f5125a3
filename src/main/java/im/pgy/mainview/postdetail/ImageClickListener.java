/*
 * Click handler on the header image that passes the header view and the URL held by its load
 * listener to the activity's openImage.
 */
package im.pgy.mainview.postdetail;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    ImageClickListener(final ImageLoadListener imageHolder) {
        this.imageHolder = imageHolder;
    }

    @Override
    public void onClick(View view) {
        imageHolder.activity.openImage(imageHolder.activity.headerImage, imageHolder.imageUrl);
    }
    final ImageLoadListener imageHolder;
}
