/*
 * Publish screen for one image or video with text. The picker sheet and intents start camera,
 * album or video activities, and onActivityResult routes each request code either to cropping or
 * to a preview, keeping the chosen URIs in imageUri and mediaUri. checkPushMessage treats the post
 * as empty when neither URI is set and the text is blank. The back paths close an empty post at
 * once and ask before discarding a post with content, while onCreateClicked refuses an empty post
 * with a toast. Only the first location fix is kept, because the client is destroyed when it
 * arrives.
 */
package im.pgy.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.cache.SendBoxDatabase;

import im.pgy.R;
import im.pgy.crop.PhotoCropper;
import im.pgy.permission.CheckPermissionActivity;
import im.pgy.utils.ActivityHelper;
import im.pgy.utils.LocationHelper;
import im.pgy.utils.ToastUtils;
import im.pgy.widget.alert.AlertItem;
import im.pgy.widget.alert.AlertItemClickListener;
import im.pgy.widget.alert.AlertListDialog;
import im.pgy.widget.alert.ItemType;
import im.pgy.widget.edittext.EditTextWithCountCheck;

public class PublishActivity extends CheckPermissionActivity
        implements View.OnClickListener,
        LocationHelper.LocationCallback, AlertItemClickListener {

    /**
     * Set in onItemClick; onDestroy releases it only if a picker item was chosen.
     */
    private PhotoCropper cropHelper;


    boolean isDirty = false;
    private String failedRecordId = null;
    private EditTextWithCountCheck contentEditText;
    public ImageView coverImageView;
    /**
     * Cropped image shown in the preview; when null it counts as empty for checkPushMessage.
     */
    private Uri imageUri;//图片地址
    /**
     * Picked or captured video; clearImage resets it to null.
     */
    public Uri mediaUri;
    /**
     * Set just before the screen leaves through onCreateClicked.
     */
    public static PublishActivity lastInstance;
    private AMapLocation location;
    private StringBuffer locationBuffer;
    public  ImageView addPicView;//添加图片控件
    private AlertListDialog actionSheet;//自定义的popuwindow选择
    public View imageContainer;
    public View loadingView;//加载进度。
    public VideoIntentFactory imageChooser;
    public VideoView videoView;

    public ImageView imagePreview;//删除之前显示选择图片的地方。


    /**
     * Missing size extras default to -1. failedRecordId stays null unless the screen was opened to
     * retry a failed post.
     */
    private void readIntentExtras() {
        failedRecordId = getIntent().getStringExtra("POST_FAILED_LOCAL_RECORD_ID");
        postUrl = getIntent().getStringExtra("POST_URL");
        postText = getIntent().getStringExtra("POST_TEXT");
        postWidth = getIntent().getIntExtra("POST_WIDTH", -1);
        postHeight = getIntent().getIntExtra("POST_HEIGHT", -1);
    }

    @Override
    protected void onCreateClicked() {
        // An empty post is refused with a toast, and the screen stays open.
        if (checkPushMessage())
            ToastUtils.show(PublishActivity.this, R.string.txt_is_no_empty);
        else {
            // The retried post's send-box record is deleted by its uuid before the screen leaves.
            if (!StringUtils.isEmpty((CharSequence) failedRecordId)) {
                SendBoxDatabase.getInstance().deleteByUuid(failedRecordId);
            }
            lastInstance = this;
            // The superclass call skips this class's onBackPressed and its discard dialog.
            super.onBackPressed();
        }
    }

    /**
     * 检查输入框的值是否为空
     */
    public boolean checkPushMessage() {
        // All three must be absent: any image, any video, or text that StringUtils.isEmpty rejects
        // makes this false.
        return imageUri == null && StringUtils.isEmpty(contentEditText.getText().toString()) && mediaUri == null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This can run before setContentView because it reads only the intent. contentEditText
        // must be found here, since checkPushMessage reads it.
        readIntentExtras();
        setContentView(R.layout.activity_publish_with_tag);
        contentEditText = (EditTextWithCountCheck) findViewById(R.id.et_publish_content);
        LocationHelper.initLocationClient(this);
    }

    /**
     * Closes the screen through the superclass, skipping the empty check and the discard dialog.
     */
    public void registerKillReceiver() {
        super.onBackPressed();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled picker leaves the current media
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A picked photo (202) goes straight to cropping with code 902. The if chain below
                // has no 202 branch, so nothing else runs for it.
                case 202: {
                    PhotoCropper.getInstance(this).cropPickedPhotoTyped(data, 902, true);
                }
            }
            // Codes 102 and 301 carry a cropped image; 301 also shows the image container and
            // hides the loading view first. Code 302, a camera capture from item 12, is passed on
            // to cropCapturedPhotoForResult.
            if (requestCode == 102)
                showImage(PhotoCropper.getInstance(this).getCroppedUri(data));
            else if (requestCode == 301) {
                if (imageContainer.getVisibility() == View.GONE)
                    imageContainer.setVisibility(View.VISIBLE);
                if (loadingView.getVisibility() == View.VISIBLE)
                    loadingView.setVisibility(View.GONE);
                showImage(PhotoCropper.getInstance(this).getCroppedUri(data));
            } else if (requestCode == 2) {
                mediaUri = data.getData();
                addPicView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                if (imageContainer.getVisibility() == View.VISIBLE)
                    imageContainer.setVisibility(View.GONE);

                showVideo(mediaUri);
            } else if (requestCode == 302)
                PhotoCropper.getInstance(this).cropCapturedPhotoForResult(data);
            else if (requestCode == 4) {
                mediaUri = data.getData();
                addPicView.setVisibility(View.GONE);
                if (imageContainer.getVisibility() == View.VISIBLE)
                    imageContainer.setVisibility(View.GONE);
                showVideo(mediaUri);
            }
        }
    }

    /**
     * Stores the URI and plays it by its string form; playVideo parses that string back into
     * mediaUri.
     */
    private void showVideo(Uri vdUri) {
        mediaUri = vdUri;
        final String path = vdUri.toString();
        playVideo(path);
    }

    private void playVideo(String path) {
        mediaUri = Uri.parse(path);
        videoView.setVideoPath(path);
        videoView.setClickable(true);
        videoView.setFocusable(true);
        videoView.requestFocus();
        // The prepared, touch and completion handlers each receive this activity.
        videoView.setOnPreparedListener(new VideoPreparedListener(this));

        setupVideoListeners();
    }

    private void setupVideoListeners() {

        videoView.setOnTouchListener(new VideoTouchListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));

    }

    /**
     * 显示选择或者编辑后的图片
     */
    private void showImage(final Uri uri) {
        // imageUri is assigned even when uri is null. That clears the stored image but leaves the
        // views unchanged.
        imageUri = uri;
        if (imageUri != null) {
            addPicView.setVisibility(View.GONE);
            imageContainer.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.SOURCE caches the original data on disk, and ImageLoadListener is
            // told whether the load succeeds or fails.
            Glide.with(this).load(uri)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new ImageLoadListener(this))
                    .into(imagePreview);
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing entered the screen closes at once; otherwise the user is asked first.
        if (checkPushMessage())
            super.onBackPressed();
        else
            showDiscardDialog();
    }

    private void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.str_is_save);
        // The positive button, labelled cancel, goes to DismissDialogListener; the negative
        // button, labelled abandon, goes to DialogConfirmListener.
        builder.setPositiveButton(R.string.cancel, new DismissDialogListener(this, builder)).setNegativeButton(R.string.txt_abandon, new DialogConfirmListener(this)).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_add_pic:
                showPickerMenu();
                break;
            // The image and video delete buttons share one reset.
            case R.id.iv_delete_image_iv:
                clearImage();
                break;
            case R.id.iv_delete_image_vd:
                clearImage();
                break;
            default:
                break;
        }
    }

    /**
     * 清除图片
     */
    private void clearImage() {
        // With both URIs cleared, checkPushMessage now depends only on the text.
        imageUri = null;
        mediaUri = null;
        imageContainer.setVisibility(View.GONE);
        addPicView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showPickerMenu() {
        // Items are cleared first so that reopening the sheet doesn't stack duplicates. Only 12
        // and 11 are added here, although onItemClick also handles 13 and 14.
        actionSheet.clearItems();
        actionSheet.addItem(ItemType.NORMAL, getString(R.string.str_camera), 12);
        actionSheet.addItem(ItemType.NORMAL, getString(R.string.str_choose_album), 11);
        actionSheet.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // videoView is dropped after the superclass destroy runs; cropHelper is null unless
        // onItemClick has run.
        if (videoView != null) {
            videoView = null;
        }

        if (cropHelper != null) {
            cropHelper.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back is always consumed here (the method returns true) and follows the same empty check
        // as onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (checkPushMessage())
                super.onBackPressed();
            else
                showDiscardDialog();
            return true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onStop() {
        // Playback stops when the screen leaves view; the null check covers a videoView that was
        // never set.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onStop();
    }

    @Override
    public void onItemClick(int itemId, AlertItem item, int position) {
        // Kept in cropHelper so onDestroy can release it. Item 12 captures with code 302, which
        // onActivityResult sends to cropping.
        cropHelper = PhotoCropper.getInstance(this);
        switch (itemId) {
            case 11: {
                ActivityHelper.from(this).openAlbum(false, false, false, false, true);
                break;
            }
            case 12: {
                cropHelper.takePhoto(302);
                break;
            }
            case 13: {
                // The loading view is shown before the capture starts, and the code-4 result
                // branch does not hide it.
                loadingView.setVisibility(View.VISIBLE);
                // A capture returns with request code 4 and a picked video with code 2; both are
                // handled in onActivityResult.
                startActivityWithAnimation(imageChooser.createVideoCaptureIntent((60), 0), 4);
                break;
            }
            case 14: {
                startActivityWithAnimation(imageChooser.createPickVideoIntent(10), 2);
                break;
            }

        }
    }

    @Override
    public void onLocationReceived(AMapLocation amapLocation) {
        // Each fix gets a fresh buffer. Destroying the client stops further updates, so only the
        // first fix is stored.
        locationBuffer = new StringBuffer();
        location = amapLocation;
        LocationHelper.destroyLocationClient();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.publish);
    }


    int pendingWidth;
    int pendingHeight;
    View rootView;

    private String postUrl;
    private String postText;
    private int postWidth;
    private int postHeight;
}
