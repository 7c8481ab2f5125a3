/*
 * Photo viewer used before sending. It adds a selection checkbox, an "original image" toggle, a
 * send button, an edit view and a caption line on top of the base pager. Photo ids and urls come
 * from the launching intent as parallel lists, so page i maps to photoIds.get(i). On each page
 * change the controls are re-read from the PhotoSelector singleton. findViews binds the views in a
 * fixed order, and it registers this activity as an observer, which onDestroy removes again.
 */
package im.pgy.photo;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.runtime.MainThreadPoster;

import im.pgy.R;
import im.pgy.emoji.EmojiSpans;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class PhotosViewWithSelectorSenderActivity extends PhotosViewActivity implements Observer {
    /**
     * Checkbox overlay for the current page; its state mirrors PhotoSelector for that page's photo
     * id.
     */
    protected ImageViewWithSelector selectorView;
    protected ImageOriginalSelector originalSelector;

    /**
     * Parallel to imageUrls: the pager index picks the id, which is the key for every
     * PhotoSelector lookup.
     */
    protected ArrayList<Integer> photoIds;
    private boolean hideOriginal;//is hide original sel button
    TextView resultText2;
    protected View topBar;
    protected View bottomBar2;
    protected TextView sendButton;
    protected TextView titleText;
    protected ImageView backTopButton;
    protected ImageView backBottomButton;
    /**
     * Defaults to true and is replaced by the "is_sender_key" extra when one is present. It
     * decides how the send button looks.
     */
    boolean isSender = true;
    boolean autoShowEdit = false;

    /**
     * An empty original path hides the caption and shows the no-content icon. Otherwise the
     * caption shows that text with emoji spans.
     */
    private void updateResultText(int position) {
        if (StringUtils.isEmpty(PhotoSelector.getInstance().getOriginalPath(imageUrls.get(position)))) {
            resultText2.setVisibility(View.GONE);
            editPictureView.showNoContentIcon();
        } else {
            resultText2.setVisibility(View.VISIBLE);
            editPictureView.showContentIcon();
            EmojiSpans.setEmojiText(PhotoSelector.getInstance().getOriginalPath(imageUrls.get(position)), resultText2);
        }

    }

    /**
     * First binding stage: top bar, back buttons, selector and intent lists, and then the edit
     * view and caption. The order matters, because the intent lists are read inside
     * registerVideoReceiver.
     */
    private void getPlaceholderDrawable() {
        topBar = this.findViewById(R.id.rlTopBar);
        setupWindow();
        registerVideoReceiver();
        getDataManager();

    }


    private void getDataManager() {
        editPictureView = (EditPictureView) this.findViewById(R.id.llEditImageView);
        resultText2 = (TextView) this.findViewById(R.id.tvShowResult);
        editPictureView.setOnClickListener(new OrientationToggleClickListener(this));
    }

    /**
     * Second binding stage: bottom bar, the intent flags with the original selector, and then the
     * send button.
     */
    private void initOptional() {

        bottomBar2 = this.findViewById(R.id.rlBottomBar);

        setupDialog();
        canAnimate();
    }

    /**
     * Both back buttons close the screen. Only the top one starts out visible; the bottom one
     * keeps its space while invisible.
     */
    private void setupWindow() {
        backTopButton = (ImageView) this.findViewById(R.id.ivBack_top);
        backBottomButton = (ImageView) this.findViewById(R.id.ivBack_bottom);
        backTopButton.setOnClickListener(new BackPressClickListener(this));
        backBottomButton.setOnClickListener(new BackPressClickListenerCopy(this));
        backTopButton.setVisibility(View.VISIBLE);
        backBottomButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads three intent flags. Both hideOriginal and showProgress default to true, and auto edit
     * defaults to false. The original selector is removed from layout when hideOriginal is set.
     */
    private void setupDialog() {

        hideOriginal = this.getIntent().getBooleanExtra(
                "HIDE_ORIGINAL_IMAGE_BUTTON", true);
        showProgress = this.getIntent().getBooleanExtra(
                "IS_HIDE_EDIT_PICTURE_BUTTON", true);
        autoShowEdit = this.getIntent().getBooleanExtra(
                "AUTO_SHOW_EDIT_MODE", false);
        originalSelector = (ImageOriginalSelector) this.findViewById(R.id.ImageOriginalSelector);
        if (hideOriginal)
            originalSelector.setVisibility(View.GONE);
    }

    /**
     * Reads the sender flag, using the current value as the default, then wires the send button
     * and lets PhotoSendHelper style it for sender or non-sender.
     */
    private void canAnimate() {
        isSender = this.getIntent().getBooleanExtra(
                "is_sender_key", isSender);
        sendButton = (TextView) this.findViewById(R.id.tvSendBtn);
        sendButton.setOnClickListener(new SelectorClickListener(this));
        PhotoSendHelper.updateSendButton(sendButton, isSender);
    }

    /**
     * Installs the selector callbacks before the intent lists are read, so both callbacks are in
     * place when the initial state is set.
     */
    private void registerVideoReceiver() {
        selectorView = (ImageViewWithSelector) this.findViewById(R.id.ivSelector);
        selectorView.setListener(new ImageSelectorCallback(this));
        PhotoSelector.getInstance().setListener(new SelectionChangeCallback(this));
        unregisterVideoReceiver();
    }

    /**
     * Expects the id list, the url list and an "index" extra, with the index inside the id list.
     * It sets up the checkbox for the starting photo, then rebuilds uuidList as the ids in text
     * form, for example [12, 40] becoming ["12", "40"].
     */
    private void unregisterVideoReceiver() {
        int i;
        photoIds = this.getIntent().getIntegerArrayListExtra(
                "INTENT_KEY_PASS_PHOTO_ID_LIST");
        imageUrls = this.getIntent().getStringArrayListExtra(
                "INTENT_KEY_PASS_PHOTO_URL_LIST");
        int intExtra = this.getIntent().getExtras().getInt("index");
        int j = photoIds.get(intExtra);
        // The checkbox visibility receives the negation of isEnabled for this photo id.
        selectorView.setCheckBoxVisibleAsync(!PhotoSelector.getInstance().isEnabled(j));
        selectorView.setSelectedWithSelector(isPhotoSelected(j));
        if (uuidList == null) {
            uuidList = new ArrayList<String>();
        }
        uuidList.clear();
        for (i = 0; i < photoIds.size(); i++) {
            uuidList.add("" + photoIds.get(i));
        }
    }

    protected boolean checkSelection(int oldType, int curType) {
        return PhotoSelector.getInstance().isInBucket(oldType, curType);
    }

    /**
     * Empty override, so this screen shows no save tip.
     */
    @Override
    public void showSaveTip(boolean show, boolean showProgressButton, Bitmap bm) {

    }


    /**
     * The url is ignored. A page counts as video when PhotoSelector holds media info for its photo
     * id.
     */
    @Override
    protected boolean isVideoAt(String imageUrl, int position) {
        int i = photoIds.get(position);
        return PhotoSelector.getInstance().getMediaInfo(i) != null;
    }

    /**
     * Base handling runs first, then the checkbox, the size label, the original toggle and the
     * caption are refreshed for the new page's id.
     */
    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);
        int i = photoIds.get(position);
        selectorView.setCheckBoxVisibleAsync(!PhotoSelector.getInstance().isEnabled(i));
        selectorView.setSelectedWithSelector(isPhotoSelected(i));
        originalSelector.setImageSize(PhotoSelector.getInstance().getFormattedDuration(i));
        originalSelector.setChecked(PhotoSelector.getInstance().isOriginal());
        updateResultText(position);

    }

    @Override
    protected void onNaviChanged(boolean hidden) {
        // Shown only when the navigation is hidden and the intent did not ask to hide the original
        // button.
        originalSelector.setVisibility(hidden && !hideOriginal ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onLoadingChanged(boolean loading) {
        // true slides both bars in, false slides them out. The visibility check keeps an animation
        // from replaying when the bars are already in that state, and the null check covers calls
        // made before the bottom bar is bound.
        if (bottomBar2 != null && loading && bottomBar2.getVisibility() != View.VISIBLE) {
            bottomBar2.setVisibility(View.VISIBLE);
            bottomBar2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_pullup));
            topBar.setVisibility(View.VISIBLE);
            topBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_pulldown));
        } else if (bottomBar2 != null && !loading && bottomBar2.getVisibility() == View.VISIBLE) {
            bottomBar2.setVisibility(View.GONE);
            bottomBar2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_down));
            topBar.setVisibility(View.GONE);
            topBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_pullup));
        }
    }

    protected boolean isPhotoSelected(int i) {
        return PhotoSelector.getInstance().isInGroup(i);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pgy_photosview_with_selector_sender;
    }

    @Override
    protected void setupViewPager() {
        super.setupViewPager();
        // The listener is attached only once the original selector has been bound.
        if (originalSelector != null)
            originalSelector.setOnCheckedChangeListener(new SelectCheckChangeListener(this));
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Parent views first, then the two binding stages in order, then observer registration.
        getPlaceholderDrawable();
        initOptional();
        PhotoSelector.getInstance().addObserver(this);
    }

    @Override
    protected void finishAnimated() {
        // Passes the opposite of the bar state, so visible bars get false and slide out before the
        // exit animation.
        onLoadingChanged(bottomBar2.getVisibility() != View.VISIBLE);
        resultText2.setVisibility(View.GONE);
        super.finishAnimated();
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape removes the edit view. Portrait brings it back only if it is GONE, which
        // leaves an INVISIBLE state untouched.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                editPictureView.setVisibility(View.GONE);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (editPictureView.getVisibility() == View.GONE) {
                    editPictureView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Set in onCreate from the display size before the parent's onCreate runs; for example,
     * 1920x1080 gives true.
     */
    private boolean landscape = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        landscape = dm.widthPixels > dm.heightPixels;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhotoSelector.getInstance().removeObserver(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int i = viewPager.getCurrentItem();
        i = photoIds.get(i);
        selectorView.setCheckBoxVisibleAsync(!PhotoSelector.getInstance().isEnabled(i));
        selectorView.setSelectedWithSelector(isPhotoSelected(i));
    }

    @Override
    protected void updateProgressVisibility() {
        if (editPictureView != null) {
            // The first call after starting in landscape hides the edit view and clears the flag.
            // Later calls use the parent's logic.
            if (landscape) {
                landscape = false;
                editPictureView.setVisibility(View.GONE);
            } else {
                super.updateProgressVisibility();
            }
        }
    }


    @Override
    protected void onLoadingFinished() {
        // Runs AutoClickRunnable on the main thread 300 ms after loading ends.
        MainThreadPoster.postDelayed(new AutoClickRunnable(this), 300L);
    }

    /**
     * With nothing selected, the current photo is added as video or image unless it is already
     * enabled, in which case the method returns early. If confirmSelection then returns true, the
     * screen closes.
     */
    protected void hasPreviewSource() {
        int currentItem = viewPager.getCurrentItem();
        int photoId = photoIds.get(currentItem);
        int count = PhotoSelector.getInstance().getCount();
        if (count <= 0) {
            if (PhotoSelector.getInstance().isEnabled(photoId)) {
                return;
            }
            PhotoSelector.getInstance().changeType(photoId,
                    isVideoAt("", currentItem) ? PhotoType.VIDEO : PhotoType.IMAGE);
        }
        if (PhotoSendHelper.confirmSelection(this)) {
            this.onBackPressed();
        }
    }

}
