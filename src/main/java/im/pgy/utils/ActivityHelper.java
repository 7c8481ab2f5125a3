/*
 * openAlbum builds the album intent with its five flags, stores it as the single waiting request,
 * and posts a check to the main thread. If the same request is still waiting and the calling
 * screen is not finishing, the check opens it from that screen. Otherwise the request waits in the
 * static field until some screen calls onActivityResumed, which takes it out and starts the album
 * for result 202. A newer request replaces an older one that is still waiting.
 */
package im.pgy.utils;

import android.app.Activity;
import android.content.Intent;

import com.lanvevo.android.runtime.MainThreadPoster;

import im.pgy.photo.AlbumBucketListActivity;

/**
 * Opens the photo album to pick a photo for publishing (request 202). When the screen that asks
 * is closing, the album opens from the next screen that comes back to the front, which then gets
 * the picked photo.
 */
public class ActivityHelper {
    /**
     * The request code the album result comes back with to the screen that opened it.
     */
    public static final int REQUEST_ALBUM = 202;
    /**
     * The album request waiting for a screen to open it from; null when none waits.
     */
    private static Intent pendingAlbum;
    private final Activity activity;

    private ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Every call makes a new helper; only the waiting request is shared between helpers.
     */
    public static ActivityHelper from(Activity activity) {
        return new ActivityHelper(activity);
    }

    public static ActivityHelper of(Activity activity) {
        return from(activity);
    }

    public static ActivityHelper getInstance(Activity activity) {
        return from(activity);
    }

    /**
     * The flags go to the album as its extras.
     */
    public void openAlbum(boolean isSender, boolean hideOriginalButton, boolean selectFileForSend,
                          boolean hideEditButton, boolean cropPhoto) {
        final Intent intent = new Intent(activity, AlbumBucketListActivity.class);
        intent.putExtra("is_sender_key", isSender);
        intent.putExtra("HIDE_ORIGINAL_IMAGE_BUTTON", hideOriginalButton);
        intent.putExtra("SELECT_PHOTO_FOE_SEND_FILE", selectFileForSend);
        intent.putExtra("IS_HIDE_EDIT_PICTURE_BUTTON", hideEditButton);
        intent.putExtra("is_intent_key_to_crop_photo", cropPhoto);
        // Replaces any request still waiting, so only the latest one ever opens.
        pendingAlbum = intent;
        // Decided after the caller's current work, which may finish the caller.
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // The identity check skips the open when a newer request replaced this one or
                // another screen already took it, so the album never opens twice for one request.
                if (pendingAlbum == intent && !activity.isFinishing()) {
                    // Goes through onActivityResumed, which clears the waiting request before
                    // starting the album.
                    onActivityResumed(activity);
                }
            }
        });
    }

    public void navigate(boolean isSender, boolean hideOriginalButton, boolean selectFileForSend,
                         boolean hideEditButton, boolean cropPhoto) {
        openAlbum(isSender, hideOriginalButton, selectFileForSend, hideEditButton, cropPhoto);
    }

    public void setRefreshFlags(boolean isSender, boolean hideOriginalButton, boolean selectFileForSend,
                                boolean hideEditButton, boolean cropPhoto) {
        openAlbum(isSender, hideOriginalButton, selectFileForSend, hideEditButton, cropPhoto);
    }

    /**
     * Called by every screen as it comes to the front: opens a waiting album request from it.
     */
    public static void onActivityResumed(Activity activity) {
        if (pendingAlbum != null) {
            Intent intent = pendingAlbum;
            pendingAlbum = null;
            // Rebinds the intent's target to the opening screen's package context; the extras stay
            // as openAlbum set them.
            intent.setClass(activity, AlbumBucketListActivity.class);
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        }
    }
}
