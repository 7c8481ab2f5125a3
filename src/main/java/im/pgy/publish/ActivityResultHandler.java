/*
 * Routes a finished activity result by its request code. Code 102 reads the cropped image from
 * PhotoCropper and opens PublishWithTagActivity with that image's path; code 202 hands the picked
 * photo back to PhotoCropper for cropping. Any other code is ignored, and nothing happens until
 * handleResult is called.
 */
package im.pgy.publish;

import android.content.Intent;
import android.net.Uri;

import im.pgy.crop.PhotoCropper;
import im.pgy.mainview.BaseActivity;

public class ActivityResultHandler {
    private final int requestCode;
    private final Intent data;
    private final BaseActivity activity;

    public ActivityResultHandler(BaseActivity activity, int requestCode, Intent data) {
        this.requestCode = requestCode;
        this.data = data;
        this.activity = activity;
    }

    public void handleResult() {
        switch (requestCode) {
            case 102:

                PhotoCropper cropper = PhotoCropper.getInstance(activity);
                Uri croppedUri = cropper.getCroppedUri(data);
                Intent intent = new Intent(activity, PublishWithTagActivity.class);
                intent.putExtra("iamge_uri", croppedUri.getPath());
                // The fade is switched on only for this one start and off again right after, so
                // other transitions on the activity keep their usual style.
                activity.setFadeTransition(true);
                activity.startActivityWithTransition(intent);
                activity.setFadeTransition(false);
                break;
            case 202:
                PhotoCropper cropper1 = PhotoCropper.getInstance(activity);
                cropper1.cropPickedPhotoTyped(data, 902, true);
                break;
            default:
                break;
        }
    }
}
