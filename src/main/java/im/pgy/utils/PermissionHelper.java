/*
 * One shared instance checks a group of permissions and, if any is missing, asks for the whole
 * group with a request code the activity receives in its permission result. A true return means
 * the caller can go ahead now. False means the caller must wait for the result callback carrying
 * REQUEST_STORAGE or REQUEST_CAMERA.
 */
package im.pgy.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for the dangerous permissions the app needs at the moment it needs them.
 */
public class PermissionHelper {
    /**
     * The codes the activity matches in onRequestPermissionsResult.
     */
    public static final int REQUEST_STORAGE = 101;
    public static final int REQUEST_CAMERA = 103;

    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    /**
     * Returns true when all are granted; otherwise asks for the missing ones and returns false.
     */
    private boolean request(Activity activity, String[] permissions, int requestCode) {
        boolean granted = true;
        // Every permission is checked, and the whole array is requested even when some of it is
        // already granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
        return granted;
    }

    public boolean requestStoragePermission(Activity activity) {
        return request(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    /**
     * The photo is written to storage, so storage is asked for with the camera.
     */
    public boolean requestCameraPermission(Activity activity) {
        return request(activity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
    }
}
