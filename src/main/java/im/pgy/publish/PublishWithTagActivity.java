package im.pgy.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.ImmutableList;
import com.d.a.b.a.util.StringUtils;
import com.app.client.core.account.chat.ConversationGroup;
import com.app.client.core.account.chat.MessageTag;
import com.example.app.core.model.user.CurrentUserManager;
import com.lanvevo.android.cache.SendBoxDatabase;
import com.lanvevo.android.publish.VideoPublishHandler;
import com.lanvevo.android.runtime.MainThreadPoster;

import im.pgy.R;
import im.pgy.crop.CropActivity;
import im.pgy.mainview.MainActivity;
import im.pgy.mainview.PGYApplication;
import im.pgy.memory.TaskQueues;
import im.pgy.permission.CheckPermissionActivity;
import im.pgy.photo.AlbumBucketListActivity;
import im.pgy.photo.MultiSelectAlbumActivity;
import im.pgy.utils.LocationHelper;
import im.pgy.widget.NavigationBarButton;
import im.pgy.widget.dialog.TitledOkCancelDialog;
import im.pgy.widget.button.SwitchButton;
import im.pgy.widget.edittext.EditTextWithByteCountCheck;
import im.pgy.widget.tag.TagLayoutView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 编辑图片界面
 *
 */
public class PublishWithTagActivity extends CheckPermissionActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        CopyrightDialog.ConfirmListener, LocationHelper.LocationCallback {
    /**
     * The image being edited. It is set from the iamge_uri, photo or imagePath extra and rewritten
     * by ResolveImagePathTask; being static, it outlives this instance.
     */
    public static String currentImagePath;
    /**
     * Set on each way out of the editor: publishing, cancelling and opening the crop editor.
     */
    public static PublishWithTagActivity currentInstance;
    /**
     * 标示是否发布到微信
     */
    public static boolean shareToWeixin;
    /**
     * True while an editable (non-13) source is open; cleared on publish and on cancel.
     */
    public static boolean keepDraft;
    /**
     * Set to saveResultCode on publish and to discardResultCode on cancel.
     */
    public static int resultCode;
    /**
     * 1 for source type 13 and 2 otherwise; being static, it keeps the value of the editor opened
     * last.
     */
    public static int sourceMode = 0;
    public static int discardResultCode = 34;
    public static int saveResultCode = 17;
    /**
     * keepEditState is copied from keepEditStateOnCrop when the crop editor opens, and from
     * keepEditStateOnCancel on publish or cancel.
     */
    public static boolean keepEditState = false;
    public static boolean keepEditStateOnCrop = true;
    public static boolean keepEditStateOnCancel = false;
    /**
     * -1 when the TO_ACTIIVTY extra is missing. Type 13 turns off both the crop editor and the
     * cancel dialog.
     */
    private int sourceType = -1;//编辑的资源类型
    private boolean isEditMode;
    private boolean addWatermark;
    private boolean noSave;
    private boolean originalImage;
    private boolean confirmPending = true; // only once is valid,set the flag is 'false', just press back
    private boolean fromExtraShare;
    /**
     * Ids of every tag that already has a layout. hasUnselectedTag compares against this list so
     * unchanged groups are not rebuilt.
     */
    private ArrayList<Long> selectedTagIds = new ArrayList<>();
    EditTextWithByteCountCheck contentEditText;
    private LinearLayout wordContainer;
    private ImageView previewImage;
    private TextView copyrightOptions;
    private FrameLayout imageContainer;
    private LinearLayout copyrightContainer;
    private TextView copyrightContent;
    private CopyrightDialog copyrightDialog;
    LinearLayout tagContainer;
    private SwitchButton weixinSwitch;
    private ImageView weixinIcon;
    private AMapLocation location;
    String failedRecordId;
    /**
     * Sized to the group count in applyTags; publishPost sends it as the tag list.
     */
    String[] tagNames;

    /**
     * Focus moves to the text box before the input method is asked to show.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        contentEditText.requestFocus();
        contentEditText.requestFocusFromTouch();
        imm.showSoftInput(getInputView(), 0);
    }

    /**
     * The dialog's switches are synced to the stored flags each time it opens.
     */
    private void showCopyrightDialog() {
        copyrightDialog.setSwitchStates(addWatermark, noSave);
        copyrightDialog.show();
    }

    private void initViews() {
        // 导航栏相关设置
        getRightNavButton().setType(NavigationBarButton.ButtonType.text);
        getRightNavButton().getTextView().setText(R.string.publish);
        getRightNavButton().getBgImageView().setVisibility(View.GONE);

        // 基础设置
        wordContainer = (LinearLayout) findViewById(R.id.ll_publish_word);
        contentEditText = (EditTextWithByteCountCheck) findViewById(R.id.et_publish_content);
        // The 600 limit is applied only when the view is found.
        if (contentEditText != null)
            contentEditText.setMaxCount(600);
        previewImage = (ImageView) findViewById(R.id.iv_publish_iamge);
        copyrightOptions = (TextView) findViewById(R.id.tv_copyright_options);
        imageContainer = (FrameLayout) findViewById(R.id.fl_publish_image);
        copyrightContainer = (LinearLayout) findViewById(R.id.ll_copyright);
        copyrightContent = (TextView) findViewById(R.id.tv_copty_content);
        weixinSwitch = (SwitchButton) findViewById(R.id.isSynWeixin);
        weixinIcon = (ImageView) findViewById(R.id.iv_weixin);//获取微信图标

        tagContainer = (LinearLayout) findViewById(R.id.ll_tag_container);
    }

    /**
     * Nothing is queued while currentImagePath is null. Missing size extras are sent as -1.
     * Without a location fix, coordinates go as 0, place names as empty strings and the
     * original-image flag as false. The flag passed is !noSave, the inverse of the dialog's no-save
     * switch.
     */
    private void publishPost() {
        // The size comes from the IMAGE_WIDTH and IMAGE_HEIGHT extras, not from the loaded
        // preview.
        int imageWidth = getIntent().getIntExtra("IMAGE_WIDTH", -1);
        int imageHeight = getIntent().getIntExtra("IMAGE_HEIGHT", -1);
        // With two groups loaded this is a two-entry list built from tagNames; before any load it
        // is an empty list.
        List<String> tags = tagNames != null ? Arrays.asList(tagNames) : new ArrayList<String>();
        //地理位置不为空
        if (location != null) {
            if (currentImagePath != null) {
                String params = VideoPublishHandler.buildParams(Arrays.asList(currentImagePath),
                        String.valueOf(""), 0, contentEditText.getText().toString(), imageWidth,
                        imageHeight, location.getLatitude(), location.getLongitude(),
                        location.getCountry(), location.getProvince(), location.getCity(),
                        location.getDistrict(), originalImage,
                        !noSave, addWatermark, tags);
                // Both branches pass 1854 and the current user id; only the location fields and
                // the original-image flag differ.
                SendboxManager.getInstance().createSendboxAndRegister(1854,
                        CurrentUserManager.getInstance().getCurrentUserId(),
                        String.valueOf(""), params, Arrays.asList(currentImagePath), null);
            }
        } else {
            if (currentImagePath != null) {
                String params = VideoPublishHandler.buildParams(Arrays.asList(currentImagePath),
                        String.valueOf(""), 0, contentEditText.getText().toString(), imageWidth,
                        imageHeight, 0d, 0d, String.valueOf(""), String.valueOf(""),
                        String.valueOf(""), String.valueOf(""), false,
                        !noSave, addWatermark, tags);
                SendboxManager.getInstance().createSendboxAndRegister(1854,
                        CurrentUserManager.getInstance().getCurrentUserId(),
                        "", params, Arrays.asList(currentImagePath), null);
            }
        }
    }

    /**
     * The view is added through MainThreadPoster together with the group name. bindTags runs at
     * once on the calling thread, and its result is returned so the caller can wire it.
     */
    private FlowTagLayout createTagLayout(String name, List<MessageTag> tags) {
        TagLayoutView tagView = new TagLayoutView(this);
        MainThreadPoster.post(new AddTagViewTask(this, tagView, name));
        return tagView.bindTags(tags);
    }


    /**
     * Builds layouts only when some tag is not yet recorded. For example, a first load with group
     * A (tags 5 and 7) and group B (no tags) makes tagNames length 2, records 5 and 7, and builds
     * one layout tagged 0. A second load with the same groups finds nothing new and changes
     * nothing.
     */
    void applyTags(ImmutableList<ConversationGroup> ts) {
        if (hasUnselectedTag(ts)) {
            int size = ts.size();
            tagNames = new String[size];
            for (int i = 0; i < size; i++) {
                ImmutableList<MessageTag> tags = ts.get(i).getTags();
                if (tags != null && tags.size() > 0) {
                    for (MessageTag tag : tags) {
                        selectedTagIds.add(tag.getId());
                    }
                    FlowTagLayout tagLayout = createTagLayout(ts.get(i).getName(), tags);
                    // The group's index in ts becomes the view tag.
                    tagLayout.setTag(i);
                    tagLayout.setOnTagSelectListener(new SelectedTagsListener(this));
                }
            }
        }
    }

    private void loadImage(String pathOrUrl) {
        // Source 13 ignores the argument and loads the photo extra, overwriting currentImagePath.
        // Glide gets the application context, so the load is not tied to this activity's
        // lifecycle.
        if (sourceType == 13) {
            currentImagePath = getIntent().getStringExtra("photo");
            Glide.with(PGYApplication.getSharedContext())
                    .load(currentImagePath)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(previewImage);
        } else {
            Glide.with(PGYApplication.getSharedContext())
                    .load(pathOrUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(previewImage);
        }
    }

    /**
     * Returns true when nothing is recorded yet, or when any tag in groups has an id missing from
     * selectedTagIds. It returns false only when every tag is already known.
     */
    private boolean hasUnselectedTag(List<ConversationGroup> groups) {
        if (!selectedTagIds.isEmpty()) {
            for (ConversationGroup convGroup : groups) {
                for (MessageTag t : convGroup.getTags()) {
                    if (!selectedTagIds.contains(t.getId()))
                        return true;
                }
            }
            return false;
        } else
            return true;
    }

    /**
     * The two flags map to four labels: both, watermark only, no-save only, or neither.
     */
    private void updateWatermarkLabel(boolean watermark, boolean noSave) {
        addWatermark = watermark;
        this.noSave = noSave;
        if (addWatermark && noSave)
            copyrightContent.setText(getString(R.string.add_water_no_save));
        else if (addWatermark)
            copyrightContent.setText(R.string.add_watermark);
        else if (noSave)
            copyrightContent.setText(R.string.no_save);
        else
            copyrightContent.setText(R.string.direct_publish);
    }

    /**
     * reset posts LoadTagsTask, which in turn calls this with false and posts TagListenerRegistrar.
     */
    void refreshTags(boolean reset) {
        if (reset) TaskQueues.post(new LoadTagsTask(this));
        else TaskQueues.post(new TagListenerRegistrar(this));
    }

    /**
     * For a shared-in image, the stored URI string is turned into a file path on TaskQueues. Until
     * that task runs, currentImagePath still holds the URI.
     */
    private void checkPushMessage() {
        if (fromExtraShare && !StringUtils.isEmpty((CharSequence) currentImagePath))
            TaskQueues.post(new ResolveImagePathTask(this));
    }

    /**
     * An imagePath extra overrides the iamge_uri value set by readIntentExtras; the preview is
     * then loaded from the result.
     */
    private void registerKillReceiver() {
        if (!StringUtils.isEmpty(getIntent().getStringExtra("imagePath")))
            currentImagePath = getIntent().getStringExtra("imagePath");
        loadImage(currentImagePath);
    }

    private void registerReceivers() {
        // Created once and reused; this activity receives its onConfirm calls.
        if (copyrightDialog == null) {
            copyrightDialog = new CopyrightDialog(this, R.style.copyright_dialog_style);
            copyrightDialog.setConfirmListener(this);
        }
    }

    /**
     * Publishes and closes the editor. The retried record is deleted before publishPost queues the
     * new one, the helper screens are finished, and a shared-in post opens MainActivity first.
     * super.onBackPressed is used so this class's cancel dialog is skipped.
     */
    private void unregisterReceivers() {
        resultCode = saveResultCode;
        keepEditState = keepEditStateOnCancel;
        if (!StringUtils.isEmpty((CharSequence) failedRecordId)) {
            SendBoxDatabase.getInstance().deleteByUuid(failedRecordId);
        }
        publishPost();
        if (CropActivity.instance != null) {
            CropActivity.instance.finish();
            overridePendingTransition(0, 0);
            CropActivity.instance = null;
        }

        if (MultiSelectAlbumActivity.instance != null) {
            MultiSelectAlbumActivity.instance.finish();
            overridePendingTransition(0, 0);
            MultiSelectAlbumActivity.instance = null;
        }

        if (AlbumBucketListActivity.instance != null) {
            AlbumBucketListActivity.instance.finish();
            overridePendingTransition(0, 0);
            AlbumBucketListActivity.instance = null;
        }

        if (!StringUtils.isEmpty((CharSequence) failedRecordId)) {
            Intent localIntent = new Intent();
            localIntent.putExtra("POST_FAILED_LOCAL_RECORD_ID", failedRecordId);
            setResult(Activity.RESULT_OK, localIntent);
        } else
            setResult(Activity.RESULT_OK);

        currentInstance = this;
        if (fromExtraShare) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * The negative button only closes the dialog; the positive button runs
     * CancelEditClickListener, which discards the edit and leaves.
     */
    private void confirmCancelEdit() {
        TitledOkCancelDialog dialog = new TitledOkCancelDialog(this);
        dialog.setTitleRes(R.string.cancel_edit_title);
        dialog.setMessage(getString(R.string.have_edit_now_cancel));
        dialog.setCancelable(true);
        dialog.getNegativeButton().setText(R.string.cancel);
        dialog.getPositiveButton().setText(R.string.cancel_edit);
        dialog.setPositiveListener(new CancelEditClickListener(this));
        dialog.setNegativeListener(new DialogCloseClickListener(this, dialog));
        dialog.setNegativeColor(R.color.pgy_publish);
        dialog.show();
    }

    /**
     * Called by CancelEditClickListener. The superclass call skips this class's onBackPressed and
     * its dialog.
     */
    final void finishActivity() {
        currentInstance = this;
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * keepEditState takes the crop value before CropActivity opens. Edit mode adds edit=true;
     * otherwise the crop editor opens only when an imagePath extra exists, and with neither the
     * screen just closes.
     */
    private void openCropEditor() {
        keepEditState = keepEditStateOnCrop;
        currentInstance = this;
        if (isEditMode) {
            Intent editIntent = new Intent(this, CropActivity.class);
            editIntent.putExtra("imagePath", getIntent().getStringExtra("imagePath"));
            editIntent.putExtra("edit", true);
            editIntent.putExtra("iamge_uri", currentImagePath);
            openActivity(editIntent);
        } else if (getIntent() != null && getIntent().getStringExtra("imagePath") != null) {
            Intent cropIntent = new Intent(this, CropActivity.class);
            cropIntent.putExtra("imagePath", getIntent().getStringExtra("imagePath"));
            cropIntent.putExtra("iamge_uri", currentImagePath);
            openActivity(cropIntent);
        } else
            super.onBackPressed();
    }

    private void readIntentExtras() {
        // Missing flags default to false, which gives the direct-publish label.
        noSave = getIntent().getBooleanExtra("is_can_download", false);
        addWatermark = getIntent().getBooleanExtra("is_water_mark", false);
        originalImage = getIntent().getBooleanExtra("IMAGE_ORIGINAL", false);
        addWatermark = getIntent().getBooleanExtra("is_water_mark", false);
        noSave = getIntent().getBooleanExtra("is_can_download", false);
        updateWatermarkLabel(addWatermark, noSave);
        failedRecordId = getIntent().getStringExtra("POST_FAILED_LOCAL_RECORD_ID");
        sourceType = getIntent().getIntExtra("TO_ACTIIVTY", -1);
        fromExtraShare = getIntent().getBooleanExtra("IS_FROM_EXTRA_SHARE", false);
        // Source 13 prefills the text from the message extra and takes its image in loadImage.
        // Every other source is treated as an editable draft whose image comes from iamge_uri.
        if (sourceType == 13) {
            sourceMode = 1;
            if (getIntent().getStringExtra("message") != null)
                contentEditText.setText(String.valueOf(getIntent().getStringExtra("message")));
        } else {
            sourceMode = 2;
            keepDraft = true;
            currentImagePath = getIntent().getStringExtra("iamge_uri");
        }

        isEditMode = getIntent().getBooleanExtra("edit", false);
    }

    /**
     * 绑定各种监听
     */
    private void bindListeners() {
        // The content listener is added before readIntentExtras sets any prefilled text.
        wordContainer.setOnClickListener(this);
        contentEditText.setOnClickListener(this);
        contentEditText.addContentChangeListener(new ContentChangeListener(this));
        copyrightOptions.setOnClickListener(this);
        imageContainer.setOnClickListener(this);
        copyrightContainer.setOnClickListener(this);
        weixinSwitch.setOnCheckedChangeListener(this);
    }


    @Override
    protected void onCreateClicked() {
        // Focus is removed even when the publish has already run.
        contentEditText.setFocusable(false);//移除焦点
        // confirmPending makes every later press do nothing beyond removing focus.
        if (confirmPending) {
            confirmPending = false;
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
            unregisterReceivers();
            // keepDraft is cleared only after the publish-and-close path returns.
            keepDraft = false;
        }
    }

    @Override
    public void onLocationReceived(AMapLocation amapLocation) {
        // Only the first fix is kept, because the client is destroyed as soon as it arrives.
        location = amapLocation;
        LocationHelper.destroyLocationClient();
    }

    @Override
    public void onConfirm(boolean waterMarked, boolean noSave) {
        // The fields are set here, and updateWatermarkLabel sets them again along with the label.
        addWatermark = waterMarked;
        this.noSave = noSave;

        copyrightDialog.setSwitchStates(addWatermark, noSave);
        updateWatermarkLabel(addWatermark, noSave);
    }

    @Override
    public void onBackPressed() {
        // readIntentExtras sets sourceMode to 2 exactly when sourceType isn't 13, so only editable
        // sources get the dialog; source 13 finishes at once.
        if (sourceMode == 2 && sourceType != 13)
            confirmCancelEdit();
        else {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // shareToWeixin is static and is reset to false on every onCreate.
        shareToWeixin = isChecked;
        weixinIcon.setBackgroundResource(
                isChecked ? R.drawable.weixin_friends : R.drawable.weixin_friends_gray);
        weixinSwitch.setChecked(isChecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_publish_word:
                showKeyboard();
                break;
            case R.id.fl_publish_image:
                // Source 13 images cannot be reopened in the crop editor.
                if (sourceType != 13)
                    openCropEditor();
                break;
            case R.id.tv_copyright_options:
            case R.id.ll_copyright:
                showCopyrightDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Location is requested before the views exist, and onLocationReceived only stores the
        // fix. The tag load is queued before the extras are read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_with_tag);
        LocationHelper.initLocationClient(this);
        LocationHelper.requestLocation(this);
        initViews();
        registerReceivers();
        refreshTags(true);
        bindListeners();
        readIntentExtras();
        registerKillReceiver();
        checkPushMessage();
        // Reset last, after any listeners that fired during setup.
        shareToWeixin = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Editable sources show the dialog and return false; all others get the default
            // handling.
            if (sourceMode == 2 && sourceType != 13)
                confirmCancelEdit();
            else
                result = super.onKeyDown(keyCode, event);
            return result;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen pauses, including when CropActivity opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
    }

}
