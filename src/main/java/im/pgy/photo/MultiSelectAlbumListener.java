/*
 * Handles clicks and selections in the multi-select album grid, routing a picked item to cropping,
 * sending or a video result, depending on the activity's flags.
 */
package im.pgy.photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import im.pgy.R;
import im.pgy.crop.PhotoCropper;
import im.pgy.utils.FileUtils;
import im.pgy.utils.ToastUtils;

import java.util.ArrayList;

class MultiSelectAlbumListener implements PhotoGridAdapter.ItemActionListener {
    final MultiSelectAlbumActivity activity;

    MultiSelectAlbumListener(final MultiSelectAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final int position, final View view, final int count, final long elapse, final PhotoType mediaType) {
        // A plain click is passed to the PhotoSelector singleton together with the tap timing, the
        // count and the send-file mode.
        PhotoSelector.getInstance().selectItem(activity, position, view, elapse, count, mediaType, activity.sendFileMode);
    }

    @Override
    public void onItemSelected(final View view, final int position, int count, final PhotoType mediaType, final String selectedPath) {
        // GIF files are rejected with a toast before any other step, so the activity instance is
        // not recorded for them.
        if (FileUtils.isGifFile(selectedPath)) {
            ToastUtils.show(activity, R.string.please_choose_static_image);
            return;
        }

        // In crop mode the item's type is set first. A positive minPhotoSize then builds the send
        // intent with the size limits; otherwise the selection is confirmed as it is. The push
        // message is checked afterwards in both cases.
        if (activity.cropPhoto) {
            PhotoSelector.getInstance().changeType(position, mediaType);
            final boolean isMaxSizeSetted = activity.minPhotoSize > 0;
            if (isMaxSizeSetted) {
                PhotoSendHelper.buildSendIntent(activity, activity.minPhotoSize, activity.minWidth, activity.minHeight, activity.directly);
            } else {
                PhotoSendHelper.confirmSelection(activity);
            }
            activity.checkPushMessage();
        } else {

            // Outside crop mode, an image is passed as a one-item url list to the cropper with
            // request code 902, while a video returns its path as the OK result. ALL_IMAGE and GIF
            // types do nothing here.
            if (mediaType == PhotoType.IMAGE) {
                PhotoSelector.getInstance().changeType(position, mediaType);
                final Intent data = new Intent();
                final ArrayList<String> items = new ArrayList<String>();
                items.add(selectedPath);
                data.putStringArrayListExtra(
                        "INTENT_KEY_PASS_PHOTO_URL_LIST", items);
                PhotoCropper.getInstance(this.activity.getActivityContext())
                        .cropPickedPhotoTyped(data,
                                902, true);
                MultiSelectAlbumActivity.instance = activity;
            } else if (mediaType == PhotoType.VIDEO) {
                final String videoPath = PhotoSelector.getInstance().getMediaInfo(position).getMessage();
                final Intent data = new Intent();
                data.putExtra("INTENT_OUT_INTENT_VIDEO_PATH", videoPath);
                activity.setResult(Activity.RESULT_OK, data);
            }
        }

        // Reached on every path except the GIF return, so the static instance points at this
        // activity.
        MultiSelectAlbumActivity.instance = activity;
    }
}
