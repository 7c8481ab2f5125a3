/*
 * A screen that lists the device's image albums and, as an observer of `PhotoSelector`, refreshes
 * the list whenever the selection changes. `onCreate` reads the crop, size-limit and send-file
 * extras, then `initView` adds an all-photos header row, attaches an `AlbumBucketAdapter` and
 * schedules `InitCursorTask` on a timer. `checkPushMessage` and `registerKillReceiver` build the
 * grouped bucket cursors from the media store. Results from the multi-select screen either close
 * this screen with the same result or refresh it.
 */
package im.pgy.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.d.a.b.a.scheduling.Tasks;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;

import im.pgy.R;
import im.pgy.mainview.BaseActivityWithBack;
import im.pgy.publish.PublishWithTagActivity;
import im.pgy.widget.dialog.TitledOkCancelDialog;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

public class AlbumBucketListActivity extends BaseActivityWithBack implements Observer {

    /**
     * A static reference set in `readIntentExtras`, giving other classes access to the live
     * instance.
     */
    public static AlbumBucketListActivity instance = null;
    Cursor cursor;
    AlbumBucketAdapter adapter;
    /**
     * 选择图片界面里面，分组标题后面跟的数量
     */
    TextView allPhotoCountView;
    int imageCount = 0;
    int videoCount = 0;
    TextView titleView;
    long videoId;
    ImageView allPhotoThumbnail;
    ImageView allPhotoThumbnailUnused;
    private ActivityNumberTextView numberView;
    private ListView bucketList;
    private String videoPath;
    private boolean cropPhoto = true;
    String firstImagePath;
    /**
     * 是否选择文件进行发送
     */
    private boolean selectFileForSend;
    private long minSize;
    private int minWidth;
    private int minHeight;
    private boolean hideEditButton = true;

    private void showCancelEditDialog() {
        final TitledOkCancelDialog dialog = new TitledOkCancelDialog(this);
        dialog.setTitleRes(R.string.cancel_edit_title);
        dialog.setMessage(getString(R.string.have_edit_now_cancel));
        dialog.setCancelable(true);
        dialog.getNegativeButton().setText(R.string.cancel);
        dialog.getPositiveButton().setText(R.string.cancel_edit);
        dialog.setPositiveListener(new ClearCropStateClickListener(this));
        dialog.setNegativeListener(new BucketClickListener(this, dialog));
        dialog.show();
    }

    private void readIntentExtras() {
        Intent i = getIntent();
        cropPhoto = i.getBooleanExtra("is_intent_key_to_crop_photo", false);
        minSize = i.getLongExtra("intent_photo_min_size", -1);
        minWidth = i.getIntExtra("intent_photo_min_width", -1);
        minHeight = i.getIntExtra("intent_photo_min_height", -1);
        selectFileForSend = i.getBooleanExtra("SELECT_PHOTO_FOE_SEND_FILE", false);
        hideEditButton = i.getBooleanExtra("IS_HIDE_EDIT_PICTURE_BUTTON", true);
        // Publishes this instance through the static field above as soon as the extras are read.
        instance = this;
    }

    private void initView() {
        this.bucketList = (ListView) findViewById(R.id.lvBucket);
        // The header row is added before `setAdapter`, which older `ListView` versions require.
        if (AlbumBucketAdapter.DEFAULT_SOLUTION == AlbumBucketAdapter.BucketSolution.SOLUTION_1) {
            unregisterReceivers();
        }

        // Neither cursor-building method has run yet, so the adapter receives the field's current
        // value here.
        adapter = new AlbumBucketAdapter(this, cursor, cropPhoto, minSize, minWidth, minHeight);
        adapter.setHideEditButton(hideEditButton);
        bucketList.setAdapter(adapter);
        scheduleLoad();
        // `onDestroy` removes this registration, keeping the singleton selector from calling into
        // a destroyed screen.
        PhotoSelector.getInstance().addObserver(this);
    }

    private void scheduleLoad() {
        // Each call creates its own `Timer`, which runs `InitCursorTask` after 100ms on the
        // timer's background thread.
        new Timer().schedule(new InitCursorTask(this), 100);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.str_choose_album);
    }

    protected void checkPushMessage() {
        ContentResolver contentResolver = getContentResolver();
        try {
            // `COUNT(*)` with no grouping returns exactly one row: the total, plus a path taken
            // from one of the counted rows.
            Cursor imageCursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI,
                    new String[]{"COUNT(*)", Media.DATA}, null, null, null);

            Cursor videoCursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"COUNT(*)", MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID}, null, null, null);
            int count;
            if (imageCursor != null) {
                imageCursor.moveToFirst();
                count = imageCursor.getInt(0);
                firstImagePath = imageCursor.getString(1);
            } else {
                count = 0;
            }
            if (videoCursor != null) {
                videoCursor.moveToFirst();
                videoCount = videoCursor.getInt(0);
                videoPath = videoCursor.getString(1);
                videoId = videoCursor.getLong(2);
                // When no image path was found, the video path stands in as the first thumbnail
                // path.
                firstImagePath = StringUtils.isEmpty((CharSequence) firstImagePath) ? videoPath : firstImagePath;
            }
            imageCount = count;
        } catch (Exception e) {
            // Any failure while counting runs `HideLoadingRunnable` and logs the stack trace. The
            // bucket query below still runs.
            Tasks.execute(new HideLoadingRunnable(this));
            Logger.logException(new Exception("AlbumBucketListActivity-initCursor_solution1: " + StringUtils.getStackTraceString(e)));
        }

        // The selection closes the provider's own parentheses, turning the query into `WHERE
        // (0==0) GROUP BY (bucket_id)`, so each row is one bucket with its `COUNT(*)`. The sort
        // key maps Camera to '00000' so it comes first, and other buckets follow by display name.
        cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, AlbumBucketAdapter.BUCKET_PROJECTION,
                "0==0) GROUP BY (bucket_id", null, "CASE bucket_display_name WHEN 'Camera' THEN '00000' ELSE bucket_display_name END");
    }

    protected void registerKillReceiver() {
        // Uses the same `GROUP BY` selection with the union projection, then sorts by
        // `order_name`. The all-images row ('00000') comes before Camera ('1'), and other buckets
        // sort by name.
        cursor = getContentResolver().query(
                Media.EXTERNAL_CONTENT_URI,
                AlbumBucketAdapter.BUCKET_ORDER_PROJECTION,
                "0==0) GROUP BY (bucket_id", null, "order_name");
    }

    protected void registerReceivers() {
        Tasks.execute(new LoadAlbumRunnable(this));
    }

    protected void unregisterReceivers() {
        // Builds the "all photos" header from the bucket row layout. It keeps the thumbnail and
        // count views in fields so they can be filled in once the counts are known.
        View rootView = LayoutInflater.from(this).inflate(R.layout.item_pgy_album_bucket, null);
        allPhotoThumbnail = (ImageView) rootView.findViewById(R.id.ivPhoto);
        allPhotoCountView = (TextView) rootView.findViewById(R.id.tvCount);

        TextView titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        titleView.setText(R.string.all_phone_label);

        rootView.setOnClickListener(new RefreshClickListener(this));
        bucketList.addHeaderView(rootView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code only. OK passes the data up and closes, cancel refreshes
        // counts and selection marks, and code 1 closes without setting a result.
        switch (resultCode) {
            case Activity.RESULT_OK:
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
            case Activity.RESULT_CANCELED:
                update(null, null);
                break;
            case 1:
                finish();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Leaving while a crop edit is being kept asks first. The positive button clears the crop
        // state and the negative one gets the dialog to close.
        if (PublishWithTagActivity.keepEditState == PublishWithTagActivity.keepEditStateOnCrop) {
            showCancelEditDialog();
        } else {
            finish();

            overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pgy_album_bucketlist);

        readIntentExtras();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        PhotoSelector.getInstance().removeObserver(this);
    }

    /**
     * Opens the whole library (`ALL_IMAGE`, no bucket filter). Unlike the adapter's per-bucket
     * launch, it also forwards the send-file flag.
     */
    protected void startMultiSelect() {
        Intent intent = new Intent(this, MultiSelectAlbumActivity.class);
        intent.putExtra("MULTIPHOTOSEL_FILTERBUCKET", false);
        intent.putExtra("IS_HIDE_EDIT_PICTURE_BUTTON", hideEditButton);
        intent.putExtra("is_sender_key", this.getIntent().getBooleanExtra(
                "is_sender_key", false));
        intent.putExtra("HIDE_ORIGINAL_IMAGE_BUTTON", this.getIntent().getBooleanExtra(
                "HIDE_ORIGINAL_IMAGE_BUTTON", true));
        intent.putExtra("is_intent_key_to_crop_photo", cropPhoto);
        intent.putExtra("intent_photo_min_size", minSize);
        intent.putExtra("intent_photo_min_width", minWidth);
        intent.putExtra("intent_photo_min_height", minHeight);
        intent.putExtra("MULTIPHOTOSEL_MEDIA_TYPE", PhotoType.ALL_IMAGE.getValue());
        intent.putExtra("SELECT_PHOTO_FOE_SEND_FILE", selectFileForSend);
        startActivityForResult(intent, 2021);

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Called by `PhotoSelector` on each change and by the cancel result, so the row marks and
        // the selection badge stay in step.
        PhotoSendHelper.updateSelectionCount(numberView);
    }

    @Override
    public boolean isTouchEnabled() {
        return false;
    }
}
