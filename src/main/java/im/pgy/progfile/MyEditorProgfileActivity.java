/*
 * Nickname and avatar editing screen. onCreate finds the views, fills the phone and nickname
 * fields, wires the click and text listeners, and starts the background load. Glide listeners feed
 * each loaded bitmap to applyBitmapPalette, which starts the palette work that tints the status
 * bar. A changed nickname enables save; saving validates the trimmed text and sends it through
 * ChannelFacade, and NickNameEditCallback reports the result. Leaving with unsaved changes goes
 * through showDiscardDialog, while the avatar path runs picker, camera or album, crop, then
 * updateAvatar, linked by matching request codes.
 */
package im.pgy.progfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.d.b.a.facade.ChannelFacade;
import com.example.app.core.model.user.CurrentUserManager;
import com.google.common.primitives.Chars;
import com.lanvevo.android.cache.AppPreferences;

import im.pgy.R;
import im.pgy.crop.PhotoCropper;
import im.pgy.mainview.BaseActivityWithCreate;
import im.pgy.publish.SendboxManager;
import im.pgy.utils.Glide.GlideImageLoader;
import im.pgy.utils.ToastUtils;
import im.pgy.widget.alert.AlertItem;
import im.pgy.widget.alert.AlertItemClickListener;
import im.pgy.widget.alert.AlertListDialog;
import im.pgy.widget.alert.ItemType;
import im.pgy.widget.dialog.TitledOkCancelDialog;

import java.util.Collections;

/**
 * 编辑个人资料界面
 */
public class MyEditorProgfileActivity extends BaseActivityWithCreate implements TextWatcher, View.OnClickListener,
        AlertItemClickListener {

    public ImageView avatarView;
    public EditText nickNameEdit;
    public EditText phoneEdit;
    public TextView saveText;
    /**
     * Package-private so EditorTopLayoutPreDrawListener can add the status bar height to it.
     */
    RelativeLayout topLayout;

    public InputMethodManager inputMethodManager;
    /**
     * Alpha out of 255 that EditorPaletteCallback applies to the status bar color, so the tint
     * stays partly see-through.
     */
    int statusBarAlpha = 100;

    public String nickName;
    public String phoneNumber;
    /**
     * Set by EditorTopLayoutPreDrawListener on its first pass, so the header height is increased
     * only once.
     */
    boolean layoutAdjusted = false;

    private ImageView bgImage;
    private AlertListDialog actionSheet;

    /**
     * Both Glide listeners forward the loaded bitmap to applyBitmapPalette; this one serves the
     * profile picture and the next one the cropped avatar.
     */
    RequestListener<String, GlideDrawable> bgRequestListener = new EditorBgRequestListener(this);

    RequestListener<Uri, GlideDrawable> avatarRequestListener = new EditorAvatarRequestListener(this);

    /**
     * Returns the swatch's pixel population, or 0 for a missing swatch, so EditorPaletteCallback
     * can rank swatches by size.
     */
    int getSwatchColor(Palette.Swatch swatch) {
        return swatch == null ? 0 : swatch.getPopulation();
    }

    /**
     * Shows the cropped image in the background view through the palette listener, then registers
     * a sendbox entry with the current user id, the nickname and the cropped file's path as a
     * one-item list. croppedUri must be non-null because its path is read.
     */
    private void updateAvatar(Uri croppedUri) {
        GlideImageLoader.from(getActivityContext().getApplicationContext()).loadUri(croppedUri, bgImage, avatarRequestListener);
        SendboxManager.getInstance().createSendboxAndRegister(1824,
                CurrentUserManager.getInstance().getUserId(), CurrentUserManager.getInstance().getNickname(), null,
                Collections.singletonList(croppedUri.getPath()), null);
    }

    /**
     * Applies the input type, puts the cursor after the last character and asks the keyboard to
     * show for the field.
     */
    private void showEditInput(EditText editText, int inputType) {
        editText.setInputType(inputType);
        editText.setSelection(editText.getText().length());
        inputMethodManager.showSoftInput(editText, 0);
    }

    //昵称输入内容格式验证
    private boolean isValidNickname(String nicknameText) {
        // For example, "abc" counts 3 and twenty Chinese characters count 40, while twenty-one
        // Chinese characters count 42 and fail.
        int nickname_16_length = 0;
        char[] nickname = nicknameText.toCharArray();
        for (int i = 0; i < nickname.length; i++) {
            if (Chars.toByteArray(nickname[i])[0] == 0) {// 高字节为0，按单字节计
                nickname_16_length += 1;
            } else {
                nickname_16_length += 2;
            }
        }
        // Accepts only totals from 1 to 40 units; an empty string counts 0 and is rejected.
        return nickname_16_length > 0 && nickname_16_length <= 40 ? true : false;
    }

    void saveNickname(boolean thenFinish) {
        // Nothing is sent when the trimmed text equals the stored nickname.
        if (isNicknameUnchanged()) {
            return;
        }

        // The trimmed text is kept in nickName before validation, so it holds the last attempt
        // even when the toast rejects it.
        String resultName = nickNameEdit.getText().toString().trim();
        nickName = resultName;
        if (!isValidNickname(resultName)) {
            ToastUtils.show(MyEditorProgfileActivity.this, getString(R.string.myself_edit_card_tips_1));
        } else {
            // Sends the new name; NickNameEditCallback shows the outcome and, when thenFinish is
            // true, closes the screen.
            ChannelFacade.getInstance().removeByName(new NickNameEditCallback(this, thenFinish), resultName);
        }
    }

    /**
     * Must run after registerReceivers, which assigns the views used here.
     */
    private void registerKillReceiver() {
        avatarView.setOnClickListener(this);
        nickNameEdit.setOnClickListener(this);
        saveText.setOnClickListener(this);
        nickNameEdit.addTextChangedListener(this);
    }

    /**
     * Finds and fills the views. Save starts disabled, and the initial setText never enables it,
     * because the text watcher is only added later in registerKillReceiver.
     */
    private void registerReceivers() {
        avatarView = (ImageView) findViewById(R.id.iv_detail_photo);
        nickNameEdit = (EditText) findViewById(R.id.edit_nickname);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        nickNameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        saveText = (TextView) findViewById(R.id.save_text);
        saveText.setEnabled(false);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        bgImage = (ImageView) findViewById(R.id.iv_bg);

        phoneEdit.setText(unregisterReceivers());
        nickNameEdit.setText(CurrentUserManager.getInstance().getNickname());

        // Defers the header height change until the first layout pass has measured topLayout.
        findViewById(R.id.topLayout).getViewTreeObserver().addOnPreDrawListener(new EditorTopLayoutPreDrawListener(this));
        nickName = nickNameEdit.getText().toString();
        phoneNumber = phoneEdit.getText().toString();
    }

    private String unregisterReceivers() {
        // Formats a stored 11-digit number as 3-4-4 groups, so 12345678901 becomes 123-4567-8901.
        // A stored value shorter than 11 characters would make substring throw, and a missing
        // value gives an empty field.
        String tempPhone = AppPreferences.getCustomPreference("USER_PHONE_NUMBER");
        if (tempPhone != null) {//格式化输出号码
            tempPhone = tempPhone.substring(0, 3) + "-" + tempPhone.substring(3, 7) + "-" + tempPhone.substring(7, 11);
        }
        return tempPhone != null ? tempPhone : "";
    }

    /**
     * Refills the sheet with two entries whose ids, 10 and 11, are handled in onItemClick.
     */
    private void showAvatarPicker() {
        actionSheet.clearItems();
        actionSheet.addItem(ItemType.NORMAL, getString(R.string.str_camera), 10);
        actionSheet.addItem(ItemType.NORMAL, getString(R.string.str_choose_album), 11);
        actionSheet.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_progfile);
        // Full-screen content with fitsSystemWindows off lets the header draw under the status
        // bar, which the pre-draw listener makes up for.
        setFullScreenContent(true);
        getRootLayout().setFitsSystemWindows(false);
        inputMethodManager = (InputMethodManager) getSystemService(MyEditorProgfileActivity.INPUT_METHOD_SERVICE);
        // Order matters: views are found and filled before listeners are attached to them.
        registerReceivers();
        registerKillReceiver();

        findViewById(R.id.back).setOnClickListener(new EditorBackClickListener(this));
        loadBackground();
    }

    /**
     * Compares trimmed strings, so edits that only add leading or trailing spaces count as
     * unchanged; the stored nickname must be non-null.
     */
    final boolean isNicknameUnchanged() {
        return CurrentUserManager.getInstance().getNickname().trim().equals(nickNameEdit.getText().toString().trim()) ? true
                : false;
    }

    final void showDiscardDialog() {
        TitledOkCancelDialog dialog = new TitledOkCancelDialog(this);
        dialog.setMessage("是否保存昵称修改");
        dialog.setCancelable(true);
        // Save runs saveNickname(true), which closes the screen after the reply; discard calls
        // exitEditor.
        dialog.setPositiveListener(new EditorSaveClickListener(this));
        dialog.setNegativeListener(new EditorDiscardClickListener(this));
        dialog.setNegativeColor(R.color.pgy_publish);
        dialog.show();
    }

    final void exitEditor() {
        // overridePendingTransition must come right after finish for the slide animation to apply
        // to this exit.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void loadBackground() {
        String bgUrl = CurrentUserManager.getInstance().getPictureUrl();
        // Skips loading entirely when the user has no picture URL.
        if (bgUrl != null) {
            GlideImageLoader.from(getActivityContext().getApplicationContext())
                    .loadUrl(bgUrl, bgImage, bgRequestListener);
        }
    }

    @Override
    protected void onCreateClicked() {

    }

    @Override
    public void onItemClick(int actionId, AlertItem item, int position) {

        // Each action id starts a PhotoCropper flow whose request code is handled in
        // onActivityResult: 302 for camera and 202 for album.
        final PhotoCropper cropper = PhotoCropper.getInstance(this);
        this.setNavigationHidden(false);
        switch (actionId) {
            case 10:
                cropper.takePhoto(302);
                break;
            case 11:
                cropper.pickFromAlbum(202, 30720L, 360, 360, 904);
                break;
            default:
                break;
        }
    }

    protected void applyBitmapPalette(Bitmap resource) {
        // Needs a bitmap and API 21 or later, because the palette callback sets the status bar
        // color, which older versions do not support. The palette work then starts on a new
        // thread.
        if (resource != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new EditorPaletteThread(this, resource).start();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Uses the same trimmed comparison as isNicknameUnchanged: matching text greys out and
        // disables save, and any difference enables it in white.
        if (editable.toString().trim().equals(CurrentUserManager.getInstance().getNickname().trim())) {
            saveText.setTextColor(ContextCompat.getColor(this, R.color.gray_color));
            saveText.setEnabled(false);
            saveText.setClickable(false);
        } else {
            saveText.setEnabled(true);
            saveText.setClickable(true);
            saveText.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Returns the platform status bar height in pixels, or 0 when the status_bar_height dimension
     * is not found.
     */
    public int checkPushMessage() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK)
            return;

        // Camera and album results go on to cropping; the crop result, code 102, carries the Uri
        // that is passed to updateAvatar.
        switch (requestCode) {
            case 302://拍照返回
                PhotoCropper.getInstance(this).cropCapturedPhoto(data);
                break;
            case 102://裁剪返回
                Uri croppedUri = PhotoCropper.getInstance(this).getCroppedUri(data);
                updateAvatar(croppedUri);
                break;
            case 202://相册返回
                PhotoCropper.getInstance(this).cropPickedPhoto(data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (!isNicknameUnchanged()) {
            showDiscardDialog();
        } else {
            exitEditor();
        }
    }

    @Override
    public void onClick(View view) {
        // A fresh action sheet is built on every click, including nickname and save taps, and it
        // is the one that showAvatarPicker fills.
        actionSheet = new AlertListDialog(MyEditorProgfileActivity.this);
        actionSheet.setItemClickListener(this);
        switch (view.getId()) {
            case R.id.iv_detail_photo://点击更换背景图片事件
                showAvatarPicker();
                break;
            case R.id.edit_nickname://点击昵称输入框
                showEditInput(nickNameEdit, InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.save_text://保存个人资料
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) MyEditorProgfileActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before saving; saveNickname(false) keeps the screen open
                // after the reply.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                saveNickname(false);
                break;
        }
    }

    /**
     * Lets NickNameEditCallback close the screen through Activity.finish, without the slide
     * transition that exitEditor uses.
     */
    void superFinish() {
        super.finish();
    }
}
