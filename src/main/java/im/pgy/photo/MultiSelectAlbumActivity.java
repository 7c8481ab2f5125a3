/*
 * Shows the device's images or videos from MediaStore in a grid so several can be picked, and
 * keeps the shared PhotoSelector singleton filled with per-item details. onCreate hooks the
 * activity into PhotoSelector, copies intent extras into fields, binds a PhotoGridAdapter to the
 * grid, then schedules a timer task 100 ms later. The loader methods query MediaStore newest
 * first, record each row's URI and id and its bucket, duration and type in PhotoSelector, and hand
 * the rewound cursor to a background CursorLoadedTask. Loaders and onDestroy share the activity's
 * lock and the volatile destroyed flag, so teardown stops a running load between rows before the
 * cursor is closed. Results from screens started here are forwarded back to the caller, and the
 * screen then finishes.
 */
package im.pgy.photo;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;

import com.d.a.b.a.scheduling.Tasks;
import com.d.a.b.a.util.Logger;
import com.lanvevo.android.runtime.MainThreadPoster;
import com.lanvevo.android.upload.UploadState;

import im.pgy.R;
import im.pgy.components.multiselectalbum.TwoWayGridView;
import im.pgy.crop.PhotoCropper;
import im.pgy.mainview.BaseActivityWithBack;
import im.pgy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

public class MultiSelectAlbumActivity extends BaseActivityWithBack implements
        CompoundButton.OnCheckedChangeListener, PhotoSelector.SelectionListener, Observer {
    /**
     * Assigned by the loaders and closed by onDestroy, both while holding the activity's lock; it
     * is still null when the adapter is built in onCreate, because loading starts only after the
     * timer fires.
     */
    private Cursor mediaCursor;
    /**
     * Volatile because the loader loops read it on a background thread without the lock while
     * onDestroy sets it on the main thread.
     */
    private volatile boolean destroyed;
    /**
     * Package-visible because the listener objects built with this activity reach the grid through
     * it.
     */
    PhotoGridAdapter adapter;

    private TwoWayGridView gridView;

    /**
     * Stays 0 when the intent carries no bucket id extra; it feeds the bucket filter in
     * loadBucketImages.
     */
    private int bucketId = 0;

    String bucketName;

    // 是否根据 bucketId过滤
    boolean filterBucket = true;

    private boolean isSender = true;

    private boolean hideOriginalImageButton = true;

    boolean cropPhoto;

    /**
     * Set to -1 when the extra is absent; minWidth and minHeight below use the same default.
     */
    long minPhotoSize;

    int minWidth;
    int minHeight;

    boolean directly;

    private boolean fromChatRoom;

    /**
     * Holds one content URI per loaded row; ids keeps the matching MediaStore id at the same
     * index.
     */
    private ArrayList<String> paths = new ArrayList<String>();

    private ArrayList<Integer> ids = new ArrayList<Integer>();


    PhotoType mediaType = PhotoType.IMAGE;

    boolean sendFileMode;

    private boolean hideEditPictureButton = true;

    /**
     * Static reference assigned only in onActivityResult after request 302, and only while it is
     * still null.
     */
    public static MultiSelectAlbumActivity instance = null;

    private boolean haveGif = false;

    /**
     * Flag 0 starts the intent for a result with a slide animation, flag 1 finishes this screen
     * with a fade, and any other value does nothing.
     */
    private void navigate(int flags, Intent intent, int requestCode) {
        switch (flags) {
            case 0:
                startActivityForResult(intent, requestCode);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 1:
                finish();
                overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);
                break;
        }
    }

    /**
     * Finishes with the same fade as navigate(1, ...); used when a result has been forwarded or
     * the bucket list was cancelled.
     */
    final void checkPushMessage() {

        finish();
        overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);
    }

    /**
     * Passes this screen's intent to the selector and registers the activity as both its listener
     * and its observer; onDestroy removes both registrations.
     */
    private void registerKillReceiver() {
        PhotoSelector selector = PhotoSelector.getInstance();
        selector.handleIntent(getIntent());
        selector.setListener(this);
        selector.addObserver(this);
    }

    /**
     * Reads every option from the intent, and each missing extra gets the default shown. This must
     * run before the adapter is built, because cropPhoto is passed to it.
     */
    private void registerReceivers() {
        bucketId = getIntent().getIntExtra("INTENT_MULTIPHOTOSEL_BUCKETID", bucketId);
        bucketName = getIntent().getStringExtra("INTENT_MULTIPHOTOSEL_BUCKETNAME");
        filterBucket = getIntent().getBooleanExtra("MULTIPHOTOSEL_FILTERBUCKET", true);
        cropPhoto = getIntent().getBooleanExtra("is_intent_key_to_crop_photo", false);
        minPhotoSize = getIntent().getLongExtra("intent_photo_min_size", -1);
        minWidth = getIntent().getIntExtra("intent_photo_min_width", -1);
        minHeight = getIntent().getIntExtra("intent_photo_min_height", -1);
        mediaType = PhotoType.from(getIntent().getIntExtra("MULTIPHOTOSEL_MEDIA_TYPE", 0));
        sendFileMode = getIntent().getBooleanExtra("SELECT_PHOTO_FOE_SEND_FILE", false);
        directly = getIntent().getBooleanExtra("isDirectly", isDirectlyByDefault());
        hideEditPictureButton = getIntent().getBooleanExtra(
                "IS_HIDE_EDIT_PICTURE_BUTTON", true);
        fromChatRoom = getIntent().getBooleanExtra("START_FROM_CHAT_ROOM", false);
        haveGif = getIntent().getBooleanExtra("intent_photo_have_gif", false);
    }

    /**
     * Builds the adapter with the column count taken from the grid, attaches the item, selection
     * and scroll listeners, then starts loading.
     */
    private void unregisterReceivers() {
        gridView = (TwoWayGridView) findViewById(R.id.gridview);

        if (gridView != null) {
            adapter = new PhotoGridAdapter(MultiSelectAlbumActivity.this, mediaCursor,
                    gridView.getColumnNum(), cropPhoto);
            gridView.setAdapter(adapter);
        }
        adapter.setItemActionListener(new MultiSelectAlbumListener(MultiSelectAlbumActivity.this));
        adapter.setSelectionListener(new AlbumSelectionListener(MultiSelectAlbumActivity.this));
        gridView.setOnScrollListener(new TwoWayScrollListener(MultiSelectAlbumActivity.this));

        startDelayedLoad();
    }

    /**
     * A one-shot Timer whose task runs on the timer's own thread 100 ms later, so the work it
     * starts happens off the main thread.
     */
    private void startDelayedLoad() {
        final Timer timer = new Timer();
        timer.schedule(new AlbumModeTimerTask(MultiSelectAlbumActivity.this), 100);
    }

    /**
     * 添加所有视频信息
     */
    final synchronized void loadVideos() {
        // Skips the query when the screen is already gone, for example if the timer fires after
        // onDestroy.
        if (destroyed) {
            return;
        }
        try {
            // Sorts by the date_added column so the newest videos come first.
            mediaCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    PhotoGridAdapter.PROJECTION_VIDEO, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (Exception e) {
            // Any exception from the query, such as missing storage access, leaves the cursor
            // null, logs the error and shows the storage permission hint.
            mediaCursor = null;
            Logger.logException(e);
            ToastUtils.show(getActivityContext(),
                    R.string.store_permission_hint);
        }
        if (null != mediaCursor) {
            PhotoSelector selector = PhotoSelector.getInstance();
            String[] proj = {MediaStore.Video.Thumbnails.DATA,
                    MediaStore.Video.Thumbnails.VIDEO_ID};
            mediaCursor.moveToFirst();
            // The destroyed check lets onDestroy stop the loop at the next row; onDestroy then
            // waits on the lock until this method returns.
            while (!destroyed && !mediaCursor.isAfterLast()) {

                // Columns 0, 2, 3 and 4 are read by position, so their meaning depends on the
                // order in PhotoGridAdapter.PROJECTION_VIDEO.
                int videoId = mediaCursor.getInt(0);
                //拼装视频uri
                String label = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId).toString();
                paths.add(label);
                ids.add(videoId);
                // This local bucketId shadows the field and holds the row's own bucket.
                int bucketId = mediaCursor.getInt(3);
                long imageId = mediaCursor.getLong(2);
                long duration = mediaCursor.getLong(4);

                int width = 0;
                int height = 0;
                // Width and height are read only on API 16 and higher; below that they stay 0.
                if (Build.VERSION.SDK_INT >= 16) {
                    width = mediaCursor.getInt(mediaCursor.getColumnIndex("width"));
                    height = mediaCursor.getInt(mediaCursor.getColumnIndex("height"));
                }
                int mediaLength = mediaCursor.getInt(mediaCursor.getColumnIndex("duration"));
                String storagePath = mediaCursor.getString(mediaCursor.getColumnIndex("_data"));
                selector.putPosition(videoId, bucketId, imageId);
                selector.updateMediaType(videoId, PhotoType.VIDEO);
                UploadState mediaInfo = new UploadState(videoId);
                // Runs one thumbnail query per video, matched on VIDEO_ID.
                Cursor cur = getContentResolver().query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        proj, MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                        new String[]{videoId + ""}, null);
                // A null thumbnail cursor ends the whole load here, so postCursorResult is not
                // reached for this pass.
                if (cur == null) {
                    return;
                }
                // When no thumbnail row exists, the session id of the info object is left unset.
                if (cur.moveToFirst()) {
                    String thumb_path = cur.getString(cur
                            .getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));

                    mediaInfo.setSessionId(thumb_path);
                }
                cur.close();

                // UploadState carries the video details: bytesSent holds duration/1000 (integer
                // division, so 12500 gives 12), startTime holds column 4, message holds the file
                // path, and successCount and failCount hold the width and height.
                mediaInfo.setBytesSent(mediaLength / 1000);
                mediaInfo.setStartTime(duration);
                mediaInfo.setMessage(storagePath);
                mediaInfo.setSuccessCount(width);
                mediaInfo.setFailCount(height);
                selector.putMediaInfo(videoId, mediaInfo);

                mediaCursor.moveToNext();
            }

            postCursorResult(mediaCursor);
        }
    }

    /**
     * 添加所有图片
     */
    final synchronized void loadImages() {
        // Same early exit as loadVideos, for a timer that fires after teardown.
        if (destroyed) {
            return;
        }
        try {
            mediaCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PhotoGridAdapter.PROJECTION_IMAGE, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (Exception e) {
            mediaCursor = null;
            Logger.logException(e);
            // Here the permission hint is posted to the main thread through PermissionHintRunnable
            // instead of being shown directly.
            MainThreadPoster.post(new PermissionHintRunnable(this));
        }

        if (null != mediaCursor) {
            PhotoSelector selector = PhotoSelector.getInstance();

            mediaCursor.moveToFirst();

            while (!destroyed && !mediaCursor.isAfterLast()) {
                int imageId = mediaCursor.getInt(0);

                String label = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)
                        .toString();
                paths.add(label);
                ids.add(imageId);

                // Column 4 of the image projection is stored in the selector as the item's
                // duration.
                int bucketId = mediaCursor.getInt(3);
                long imageId_ = mediaCursor.getLong(2);
                long duration = mediaCursor.getLong(4);
                selector.putPosition(imageId, bucketId, imageId_);
                selector.putDuration(imageId, duration);
                // Stores the content URI as the item's label in the selector, keyed by image id.
                selector.putLabel(imageId, label);
                selector.updateMediaType(imageId, PhotoType.IMAGE);


                mediaCursor.moveToNext();

            }
            postCursorResult(mediaCursor);
        }
    }

    /**
     * Loads the images of one bucket, or every image when filterBucket is false, with the same
     * per-row bookkeeping as loadImages.
     */
    final synchronized void loadBucketImages() {
        if (destroyed) {
            return;
        }
        String selectionString = null;
        String[] selectionValuse = null;

        // With haveGif set, only JPEG and PNG rows match. For example, bucketId 7 gives "bucket_id
        // = ? and (mime_type = ? or mime_type = ?)" with {"7", "image/jpeg", "image/png"}.
        if (haveGif) {
            selectionString = MediaStore.Images.Media.BUCKET_ID + " = ? and " + "(" + MediaStore.Images.Media.MIME_TYPE + " = ? " + " or " + MediaStore.Images.Media.MIME_TYPE + " = ?)";
            selectionValuse = new String[]{String.valueOf(this.bucketId), "image/jpeg", "image/png"};
        } else {
            selectionString = MediaStore.Images.Media.BUCKET_ID + " = ?";
            selectionValuse = new String[]{String.valueOf(this.bucketId)};
        }

        // Without bucket filtering, the whole selection is dropped, so every image is returned
        // whatever haveGif says.
        if (!filterBucket) {
            selectionString = null;
            selectionValuse = null;
        }

        try {
            mediaCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PhotoGridAdapter.PROJECTION_IMAGE, selectionString,
                    selectionValuse, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (Exception e) {
            mediaCursor = null;
            Logger.logException(e);
            ToastUtils.show(getActivityContext(),
                    R.string.store_permission_hint);
        }

        if (null != mediaCursor) {
            PhotoSelector selector = PhotoSelector.getInstance();

            mediaCursor.moveToFirst();
            while (!destroyed && !mediaCursor.isAfterLast()) {
                int imageId = mediaCursor.getInt(0);
                String label = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)
                        .toString();
                paths.add(label);
                ids.add(imageId);

                int bucketId = mediaCursor.getInt(3);
                long imageId_ = mediaCursor.getLong(2);
                long duration = mediaCursor.getLong(4);
                selector.putPosition(imageId, bucketId, imageId_);
                selector.putDuration(imageId, duration);
                selector.putLabel(imageId, label);
                selector.updateMediaType(imageId, PhotoType.IMAGE);


                mediaCursor.moveToNext();
            }

            postCursorResult(mediaCursor);
        }
    }

    /**
     * The load loop leaves the cursor after its last row, so it is moved back to the first row
     * before CursorLoadedTask runs in the background.
     */
    protected void postCursorResult(Cursor cursor) {
        if (destroyed) {
            return;
        }
        cursor.moveToFirst();
        Tasks.runInBackground(new CursorLoadedTask(this, cursor));
    }

    /**
     * Without an "isDirectly" extra the picked photos go back as this screen's result, set by
     * PhotoSendHelper.buildSendIntent, for the caller to crop.
     */
    protected boolean isDirectlyByDefault() {
        return false;
    }

    @Override
    public void onSelectionToggled(View view, int position, int imageId) {
        // Forwards the toggle to the adapter, which holds the selection state for the grid.
        adapter.setItemSelected(position, imageId, view);
    }

    @Override
    protected String getTitleText() {
        String ret = getString(R.string.choose);
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Request 302 goes on to crop the captured photo with type 902, instead of forwarding any
        // result.
        if (requestCode == 302) {
            PhotoCropper.getInstance(getActivityContext())
                    .cropCapturedPhotoWithType(902, true);
            if (MultiSelectAlbumActivity.instance == null) {
                MultiSelectAlbumActivity.instance = MultiSelectAlbumActivity.this;
            }
        } else {
            // Any OK result from a child screen becomes this screen's result, and the screen then
            // closes.
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                checkPushMessage();
            } else {
                // 2021 is the request code onBackPressed uses for the bucket list, so cancelling
                // there closes this screen as well.
                if (requestCode == 2021) {
                    checkPushMessage();
                } else {
                    // Other cancelled results refresh the adapter and register this activity as
                    // the selector's listener again.
                    update(null, null);
                    PhotoSelector.getInstance().setListener(this);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the bucket list, brought to the front if it already exists, and passes on the
        // display flags. isSender and hideOriginalImageButton keep their initial value of true,
        // because this class never reassigns them.
        Intent intent = new Intent(MultiSelectAlbumActivity.this,
                AlbumBucketListActivity.class);
        intent.putExtra("is_sender_key", isSender);
        intent.putExtra("HIDE_ORIGINAL_IMAGE_BUTTON",
                hideOriginalImageButton);
        intent.putExtra("SELECT_PHOTO_FOE_SEND_FILE", sendFileMode);
        intent.putExtra("IS_HIDE_EDIT_PICTURE_BUTTON", hideEditPictureButton);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("isHaveImage",
                getIntent().getBooleanExtra("isHaveImage", false));

        navigate(0, intent, 2021);

        // Opened from the chat room, this grid stays beneath the bucket list; otherwise it
        // finishes with a fade.
        if (!fromChatRoom) {
            navigate(1, null, 0);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Records the original-image choice in the shared selector.
        PhotoSelector.getInstance().setOriginal(isChecked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiselect_pgy_album);
        // Order matters: the selector is set up first, then the extras are read, then the views
        // and adapter are built from those extras.
        registerKillReceiver();
        registerReceivers();
        unregisterReceivers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != adapter) {
            adapter.onPause();
        }
        // Set before taking the lock so that a running loader leaves its loop quickly, which lets
        // the main thread get the lock.
        destroyed = true;
        synchronized (this) {
            if (null != mediaCursor) {
                mediaCursor.close();
            }
            paths.clear();
            ids.clear();
        }
        // Undoes the registrations made in registerKillReceiver so the singleton no longer calls
        // back into this destroyed activity.
        PhotoSelector.getInstance().setListener(null);
        PhotoSelector.getInstance().removeObserver(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (null != adapter) {
            adapter.onResume();
        }
    }

    @Override
    public boolean isTouchEnabled() {
        return false;
    }
}
