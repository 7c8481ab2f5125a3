/*
 * Builds intents for getting a video. One is a chooser over apps that return a picked video. The
 * other is a camera video-capture request with optional size and duration limits, whose output
 * goes to a new timestamped file under the public Pictures directory. createVideoCaptureIntent
 * only delegates to buildVideoCaptureIntent.
 */
package im.pgy.publish;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;


public class VideoIntentFactory {

    public Intent createPickVideoIntent(int sizeLimit) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        // The limit is sent in bytes as an int: 10 MB becomes 10 * 1024 * 1024 = 10485760.
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, sizeLimit * 1024 * 1024);
        return Intent.createChooser(intent, null);
    }

    /**
     * 创建拍摄视频的的Intent
     *
     * @param durationLimit 拍摄最大时长
     * @param sizeLimit     选择范围 单位MB
     * @return 拍摄视频的 intent
     */
    public Intent createVideoCaptureIntent(int durationLimit, int sizeLimit) {
        return buildVideoCaptureIntent(durationLimit, sizeLimit);
    }

    public Intent buildVideoCaptureIntent(int durationLimit, int sizeLimit) {
        Intent intent = new Intent();
        // 指定开启系统相机的Action
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks the camera for high quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // A limit of 0 means no limit, so the extra is left out; a nonzero size is sent in bytes
        // as a long.
        if (sizeLimit != 0) {
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, sizeLimit * 1024L * 1024L);
        }
        if (durationLimit != 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, durationLimit);
        }
        // If the directory cannot be created, no EXTRA_OUTPUT is set, so the camera app decides
        // where to save.
        File file = createVideoFile();
        if (file != null) {
            Uri uri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        return intent;
    }

    private File createVideoFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Camera App");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Only builds the path; the file is not created here. Names change once per second, so two
        // captures in the same second get the same name.
        return new File(mediaStorageDir.getPath() + File.separator +
                "VID_" + timeStamp + ".mp4");
    }
}
