/*
 * Shows posts one card at a time in a Slider, inflating a fresh post layout for each card. It
 * binds the card's counters and text, loads its image with a progress bar, and opens a detail
 * screen with shared transitions on tap. items and position track the feed: showNextPost shows
 * items[position] and then advances. onCardDismissed, driven by SwipeListener, either shows the
 * next card or signals the end. loadPosts asks DataStoreFacade for more once the shown index is
 * within the last two items. Download progress reaches the card through ProgressHandler or the
 * DownloadListener2 callbacks.
 */
package im.pgy.mainview.detail;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.amap.api.location.AMapLocation;
import com.d.a.b.a.model.GeoPoint;
import com.d.a.b.a.model.GeoPointImpl;
import com.d.a.b.a.util.StringUtils;
import com.d.a.b.a.util.Urls;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.ImageContent;
import com.app.client.core.account.chat.ImageWithTextContent;
import com.app.client.core.account.chat.MessageContent;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.type.UserType;
import com.d.b.a.facade.ChannelFacade;
import com.d.b.a.facade.DataStoreFacade;
import com.app.client.core.service.remote.api.transport.request.param.Range;
import com.google.common.base.Optional;
import com.lanvevo.android.cache.CacheFactory;

import im.pgy.R;
import im.pgy.download.ImageDownloadManager;
import im.pgy.download.ImageDownloader;
import im.pgy.mainview.MainActivity;
import im.pgy.mainview.postdetail.PostDetailActivity;
import im.pgy.utils.BitmapCache;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.FileUtils;
import im.pgy.utils.ToastUtils;
import im.pgy.utils.ViewUtils;
import im.pgy.utils.Glide.GlideImageLoader;
import im.pgy.utils.Glide.progress.ProgressUrlLoader;
import im.pgy.widget.LoadingView;
import im.pgy.widget.slide.Slider;
import im.pgy.widget.slide.style.SlideStyle;

import java.util.ArrayList;
import java.util.List;

public class PostView implements View.OnClickListener, ImageDownloader.DownloadListener2 {

    /**
     * Directions the slider reports to SwipeListener.onSlideDirection, which maps each one to a
     * store call.
     */
    public static enum SwipeDirection {
        Left, Right, UP, DOWN
    }

    /**
     * Post on the top card; it is null until the first showNextPost, and getCurrentPost,
     * SwipeListener and refreshCurrentPost all read it.
     */
    PostItem currentItem;

    /**
     * Retry view for a failed load; clicks reach onClick, which reloads imageUrl.
     */
    View errorView;

    /**
     * Receives progress messages from the ProgressUrlLoader built in initGesture and updates the
     * current card's bar on the handler's looper thread.
     */
    private class ProgressHandler extends Handler {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity != null) {
                switch (msg.what) {
                case 1:
                    // Percent done as bytes so far over the total; for example, 30 of 120 gives
                    // 25, and integer division truncates.
                    int i = msg.arg1 * 100 / msg.arg2;
                    errorView.setVisibility(View.GONE);
                    showProgress();
                    progressView.getProgressBar().setProgress(i);
                    // The bar hides once the full size is reported, but the progress view itself
                    // stays visible.
                    if (msg.arg1 == msg.arg2) {
                        progressView.getProgressBar().setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Only a logged-in user whose profile is REGISTERED can subscribe by double tap; the
            // event is consumed either way.
            if (CurrentUserManager.getInstance().isLoggedIn()
                    && ChannelFacade.getInstance().getCurrentProfile() == UserType.REGISTERED) {
                // onDoubleTapEvent fires for the down, move and up of the second tap, so acting
                // only on ACTION_UP toggles once.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    activity.toggleSubscribe(true);
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // detailIntent is shared by all cards, so each tap overwrites the extras of earlier
            // cards.
            detailIntent.putExtra("POST_IMAGE_URL",
                    postImageUrl);
            if (imagePost.getDrawable() != null) {
                // Height the image takes when scaled to screen width; for example, a 540x400
                // drawable on a 1080-wide screen gives 800.
                float si = (float) CommonFunc.getScreenWidth()
                        / imagePost.getDrawable().getIntrinsicWidth();
                detailIntent.putExtra("IMAGE_HEIGHT", (int) (si * imagePost
                        .getDrawable().getIntrinsicHeight()));
                detailIntent.putExtra("IMAGE_WIDTH", CommonFunc.getScreenWidth());
            }
            // The listener is told before the detail activity starts.
            actionListener.openDetail();
            // Shared-element transitions need Lollipop or later; older versions use the activity's
            // own transition instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<Pair<View, String>> transitions = new ArrayList<Pair<View, String>>();
                transitions.add(Pair.<View, String> create(imagePost, "imagePost"));
                transitions.add(Pair.<View, String> create(contentLayout, "content"));
                transitions.add(Pair.<View, String> create(detailTitleLayout, "detailTitleContent"));
                View decor = activity.getWindow().getDecorView();
                // The system bar backgrounds join the shared elements only when the decor view has
                // them.
                View navBar = decor.findViewById(android.R.id.navigationBarBackground);
                if (navBar != null) {
                    transitions.add(new Pair<View, String>(navBar, navBar.getTransitionName()));
                }
                View statusBar = decor.findViewById(android.R.id.statusBarBackground);
                if (statusBar != null) {
                    transitions.add(Pair.create(statusBar, statusBar.getTransitionName()));
                }

                // makeSceneTransitionAnimation takes a varargs array, so the list is copied into
                // one.
                Pair[] paramVarArgs = new Pair[transitions.size()];
                paramVarArgs = transitions.toArray(paramVarArgs);
                ActivityOptionsCompat options = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(activity, paramVarArgs);
                ActivityCompat.startActivity(activity, detailIntent, options.toBundle());
            } else {
                activity.startActivityWithTransition(detailIntent);
            }
            return true;
        }
    }

    private View rootView;

    private FrameLayout videoContainer;

    private TextView senderName;

    private TextView contentText;

    private TextView commentCountText;

    private LoadingView progressView;

    private TextView locationText;

    private TextView spreadRatioText;

    private TextView spreadCountText;

    private RelativeLayout detailTile;

    /**
     * Resolved URL of the last image content in the current post, reused by the retry click.
     */
    private String imageUrl;

    RelativeLayout detailTitleLayout;

    private VideoView videoPost;

    private ImageView videoPlay;

    ImageView videoImage;

    /**
     * URL last passed to loadImage; it is sent to the detail screen and tested by
     * FileUtils.isMp4File in updateVideoVisibility.
     */
    private String postImageUrl;

    ImageView imagePost;

    AMapLocation location;

    LinearLayout contentLayout;

    /**
     * Paging cursor sent in each loadPosts range; absent until setCursor stores one.
     */
    private Optional<Long> cursor = Optional.absent();

    MainActivity activity;

    /**
     * Index in items of the next post to show; after showNextPost it is one past the current card,
     * and clearItems resets it to 0.
     */
    int position;

    Slider slider;

    ActionListener actionListener;

    /**
     * One intent reused for every card; CARD_ID and the image extras are overwritten card by card.
     */
    Intent detailIntent;

    GestureDetectorCompat gestureDetector;

    // used to update the progress bar
    private ProgressUrlLoader progressListener;

    /**
     * 当前显示的消息，包括已滑出屏幕的
     */
    List<PostItem> items = new ArrayList<PostItem>();

    /**
     * Cleared along with items in clearItems.
     */
    List<Long> postIds = new ArrayList<Long>();

    /**
     * Registers a SwipeListener so slide events reach onCardDismissed and sets the card style. It
     * then inflates a first layout, builds the shared detail intent and sets up the gesture
     * detector and progress loader.
     */
    public PostView(MainActivity activity, Slider slider,
            ActionListener listener) {
        this.activity = activity;
        this.slider = slider;
        this.actionListener = listener;
        slider.setSliderListener(new SwipeListener(this, activity));
        slider.getConfig().setStyle(SlideStyle.CARD);
        initViews();
        detailIntent = new Intent(activity,
                PostDetailActivity.class);
        initGesture();
    }

    /**
     * Centers a short image: it scales the image to screen width and, if it fits above the content
     * and title areas, splits the spare height into equal margins. It then places the title tile
     * right under the image.
     */
    void preparePhoto(Drawable drawable) {
        int height = (int) ((float) CommonFunc.getScreenWidth()
                / drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight());
        int pageHeight = rootView.getHeight();
        // Only images shorter than the free space are moved; taller ones keep the layout's
        // defaults.
        if (height < pageHeight
                - contentLayout.getHeight()
                - detailTile.getHeight()) {
            // Example: a page of 1920, content 300, title 200 and image 800 leaves 620, so the
            // margin is 310 and the title tile's top margin becomes 1110.
            float margin = (pageHeight
                    - contentLayout.getHeight()
                    - height
                    - detailTile.getHeight()) / 2;
            FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) imagePost
                    .getLayoutParams();
            videoParams.topMargin = (int) margin;
            imagePost.setLayoutParams(videoParams);
            RelativeLayout.LayoutParams videoContainerParams = (RelativeLayout.LayoutParams) detailTile
                    .getLayoutParams();
            // removeRule exists only from API 17, so older versions keep the ABOVE rule along with
            // the new margin.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                videoContainerParams
                        .removeRule(RelativeLayout.ABOVE);
            }
            videoContainerParams.topMargin = (int) (height + margin);
            detailTile.setLayoutParams(videoContainerParams);
        }
    }

    /**
     * Fills the counters, location, sender and spread ratio from the post; refreshCurrentPost also
     * calls it to redraw the same card.
     */
    private void bindPost(final ChatMessage post) {
        commentCountText.setText(post.getKind() + "");
        spreadCountText.setText(post.getLevel() + "");
        // 真实地址和时间
        if (StringUtils.isEmpty(post.getReference())) {
            locationText.setText(CommonFunc
                    .getDisplayName(post.getLocation()));
        } else {
            locationText.setText(post.getReference());
        }
        senderName.setText(post.getAuthor().getName());
        senderName.setOnClickListener(new ProfileClickListener(this, post));
        // A mode of zero hides the ratio and keeps the divisions below from dividing by zero.
        if (post.getMode() == 0) {
            spreadRatioText.setVisibility(View.GONE);
        } else if (post.getLevel() > post.getMode()) {
            spreadRatioText.setText("100%"
                    + activity.getString(R.string.choose_spread));
        } else if (post.getLevel() * 100 / post.getMode() <= 0) {
            spreadRatioText.setVisibility(View.GONE);
        } else {
            // Example: level 3 of mode 8 shows 37%, since the division is on integers.
            spreadRatioText.setText(post.getLevel() * 100 / post.getMode()
                    + "%" + activity.getString(R.string.choose_spread));
        }
    }

    /**
     * Shows the image view in place of the video container. It then loads url through Glide with a
     * signature, with ImageLoadListener handling the result and progressListener reporting
     * progress.
     */
    private void loadImage(final String url) {
        this.postImageUrl = url;
        imagePost.setVisibility(View.VISIBLE);
        videoContainer.setVisibility(View.GONE);
        // check downloaded and hide progress bar
        if (BitmapCache.getInstance().getCachedFile(url) != null
                && BitmapCache.getInstance().getCachedFile(url).exists()) {
            hideProgress();
        } else {
            showProgress();
        }
        ImageLoadListener callback = new ImageLoadListener(
                this, url);
        GlideImageLoader
                .from(activity)
                .loadUrlWithSignature(url, imagePost, callback,
                        progressListener);
        // Touches on the card go to a TouchForwardListener built with this view.
        rootView.setOnTouchListener(new TouchForwardListener(this));
    }

    /**
     * 加载帖子布局并查找其中的视图
     */
    @SuppressLint({"InflateParams", "CutPasteId"})
    private void initViews() {
        // Inflated with no parent; showNextPost calls initViews again for every card, so all view
        // fields point at the newest card's layout.
        rootView = LayoutInflater.from(activity).inflate(
                R.layout.post_view, null);
        videoContainer = (FrameLayout) rootView
                .findViewById(R.id.videoContainer);
        senderName = (TextView) rootView.findViewById(R.id.tvSenderName);
        commentCountText = (TextView) rootView
                .findViewById(R.id.tvCommentCount);
        spreadCountText = (TextView) rootView.findViewById(R.id.tvSpreadCount);
        locationText = (TextView) rootView.findViewById(R.id.tvLocation);
        imagePost = (ImageView) rootView
                .findViewById(R.id.imagePost);
        contentLayout = (LinearLayout) rootView
                .findViewById(R.id.llContainer);
        detailTitleLayout = (RelativeLayout) rootView
                .findViewById(R.id.detailTile);
        videoImage = (ImageView) rootView
                .findViewById(R.id.videoImage);
        videoPlay = (ImageView) rootView
                .findViewById(R.id.videoPlay);
        videoPost = (VideoView) rootView
                .findViewById(R.id.videoPost);
        contentText = (TextView) rootView.findViewById(R.id.tvContent);
        progressView = (LoadingView) rootView.findViewById(R.id.progress);
        // The bar starts hidden; showProgress reveals it.
        progressView.getProgressBar().setVisibility(View.GONE);
        // Same id as detailTitleLayout, so both fields refer to one view.
        detailTile = (RelativeLayout) rootView.findViewById(R.id.detailTile);
        spreadRatioText = (TextView) rootView.findViewById(R.id.tvSpreadRatio);
        errorView = rootView.findViewById(R.id.image_loading_error);
        errorView.setOnClickListener(this);
    }

    /**
     * 创建与手势相关的监听器
     */
    private void initGesture() {
        // A Handler built with no arguments binds to the looper of the thread that constructs this
        // PostView.
        ProgressHandler handle = new ProgressHandler();
        progressListener = new ProgressUrlLoader(handle);
        gestureDetector = new GestureDetectorCompat(activity,
                new GestureListener());
    }

    /**
     * 接近列表最末端时提前加载更多内容
     */
    private void loadMoreIfNeeded() {
        // Example: with 10 items, positions 8 and 9 start a fetch without the loading overlay.
        if (position > items.size() - 3) {
            loadPosts(false, false);
        }
    }

    private void setRootClickListener() {
        // Set for content that is not an image, so a click on such a card still runs a
        // TransitionClickListener.
        rootView.setOnClickListener(new TransitionClickListener(this));
    }

    private void stopVideo() {
        videoPost.stopPlayback();
        videoPost.setVisibility(View.GONE);
    }

    /**
     * Hide the progress bar.
     */
    final void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        progressView.getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public Object onDecode(String imgPath, boolean flag, String method,
            int imageWidth, byte[] imageData, Object bean) {
        return null;
    }

    /**
     * 显示下一条视图，有则显示，没有则不显示
     */
    public void showNextPost() {
        // Precondition: position < items.size(); onCardDismissed checks this before calling.
        initViews();
        slider.addView(rootView);
        currentItem = items.get(position);
        ChatMessage post = currentItem.getPost();
        // The favorite state resets for each new card.
        activity.updateFavoriteState(false);
        // 详情页需要的值
        detailIntent.putExtra("CARD_ID", post.getId());
        // 把内容在帖子中显示
        for (MessageContent content : post.getContents()) {
            switch (content.getType()) {
            case IMAGE: {
                imageUrl = Urls
                        .resolveUrl(((ImageContent) content).getUrl());
                loadImage(imageUrl);
                // Plain images hide the text line; IMAGE_WITH_TEXT keeps it and fills it with the
                // caption.
                contentText.setVisibility(View.GONE);
            }
                break;
            case IMAGE_WITH_TEXT:
                ImageWithTextContent textContent = (ImageWithTextContent) content;
                contentText.setText(textContent.getText());
                imageUrl = Urls.resolveUrl(textContent.getUrl());
                loadImage(imageUrl);
                break;
            default: {
                setRootClickListener();
                break;
            }
            }
        }
        bindPost(post);
        // Runs before position++, so the check uses the index of the card just shown.
        loadMoreIfNeeded();
        position++;
        // Fades the new card in from transparent over 300 ms.
        PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("alpha", 0,
                1);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofPropertyValuesHolder(
                rootView, pvhZ).setDuration(300);
        scaleXAnim.start();
    }

    public void setLocation(AMapLocation loc) {
        this.location = loc;
    }

    public void setCursor(Optional<Long> next) {
        this.cursor = next;
    }

    @Override
    public void onProgress(String source, Object owner,
            Object viewHolder, int downloaded, long loaded, long total) {
        // Progress here is scaled to 0-100; for example, 3 MB of 4 MB shows 75.
        showProgress();
        progressView.getProgressBar().setMax(100);
        progressView.getProgressBar().setProgress(
                (int) ((float) loaded / total * 100));
    }

    /**
     * Video download result: a failure or exception shows the retry view. Success swaps the
     * thumbnail for the VideoView and starts playback, keeping the earlier path if url is null.
     */
    @Override
    public void onComplete(String source, boolean success, Object owner,
            Object bean, int type, String url, byte[] data,
            Object extra, Exception ex, boolean flag) {
        hideProgress();
        if (!success || ex != null) {
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        videoImage.setVisibility(View.GONE);
        videoPost.setVisibility(View.VISIBLE);
        if (url != null) {
            videoPost.setVideoPath(url);
        }
        videoPost.requestFocus();
        videoPost.start();
    }

    /**
     * Fetches the next page only when the network is available, sending the last known location
     * and the cursor. Offline, it re-registers the activity's receivers and shows a check-network
     * toast. showLoading shows the centered loading overlay, and both flags are passed on to
     * CommentLoadCallback.
     */
    public void loadPosts(boolean showLoading, boolean resetSlidable) {
        if (CacheFactory.store
                .isNetworkAvailable(activity)) {
            GeoPoint geoPoint;
            Optional<GeoPoint> location;
            if (this.location != null) {
                GeoPoint point = new GeoPointImpl(
                        this.location.getLatitude(),
                        this.location.getLongitude());
                geoPoint = point;
                geoPoint.withLatitude(this.location.getLatitude());
                geoPoint.withLongitude(this.location
                        .getLongitude());
                location = Optional.of(geoPoint);
            } else {
                location = Optional.absent();
            }
            if (showLoading) {
                ((LoadingView) activity
                        .findViewById(R.id.net_loadingView))
                        .getProgressBar().setVisibility(View.GONE);
                ((LoadingView) activity
                        .findViewById(R.id.net_loadingView))
                        .centerLoadingIcon();
                activity.findViewById(R.id.net_loadingView)
                        .setVisibility(View.VISIBLE);
            }
            // The first part of the range is always absent; location and cursor come from this
            // view.
            Range range = new Range(Optional.absent(),
                    location, cursor);
            DataStoreFacade.getInstance().queryByFilter(range,
                    new CommentLoadCallback(this, resetSlidable,
                            showLoading));
        } else {
            activity.registerReceivers();
            ToastUtils.showToast(activity,
                    activity.getString(R.string.check_network));
        }
    }

    /**
     * Precondition: showNextPost has run, since currentItem starts null.
     */
    public ChatMessage getCurrentPost() {
        return currentItem.getPost();
    }

    public PostItem getCurrentItem() {
        return currentItem;
    }

    public Optional<Long> getCursor() {
        return cursor;
    }

    /**
     * 更新当前帖子的评论数
     */
    public void refreshCurrentPost() {
        // Reads the post again from the local store by id; an absent entry leaves the card as it
        // was.
        if (currentItem != null) {
            Optional<ChatMessage> currentPost = DataStoreFacade
                    .getInstance().findById(
                            currentItem.getPost().getId());
            if (currentPost.isPresent()) {
                bindPost(currentPost.get());
            }
        }
    }

    public void updateVideoVisibility() {
        // Only mp4 URLs bring back the play button and thumbnail.
        if (FileUtils.isMp4File(postImageUrl)) {
            ViewUtils.hideViews(new View[]{videoPost});
            ViewUtils.showViews(videoPlay, videoImage);
        }
    }

    /**
     * 移除已滑走的卡片并显示下一条
     */
    public void onCardDismissed() {
        // Does nothing if the slider has no card to remove.
        if (slider.getSlidableChild() != null) {
            slider.removeView(slider
                    .getSlidableChild());
            stopVideo();
            // Downloads and progress for the old card are cancelled before the next card loads.
            ImageDownloadManager.getInstance().cancelAll();
            cancelProgress();
            // position already points past the dismissed card, so this tests whether another post
            // is queued; if none is, the end state shows and all lists reset.
            if (items.size() > position) {
                // Preloading starts at PostPreloader index position + 1.
                PostPreloader.getInstance().preloadAhead(position);
                showNextPost();
            } else {
                activity.updateEndState(true);
                clearItems();
            }
        }
    }

    /**
     * Full reset: removes the card, stops media, clears the store and all lists, then reloads from
     * scratch with the loading overlay.
     */
    public void onCardReset() {
        if (slider.getSlidableChild() != null) {
            slider.removeView(slider
                    .getSlidableChild());
        }
        stopVideo();
        ImageDownloadManager.getInstance().cancelAll();
        progressView.setVisibility(View.GONE);
        cancelProgress();
        DataStoreFacade.getInstance().clear();
        clearItems();
        loadPosts(true, false);
    }

    /**
     * Clears the store and reloads without the overlay, passing resetSlidable as true.
     */
    public void onRefreshRequested() {
        DataStoreFacade.getInstance().clear();
        loadPosts(false, true);
    }

    /**
     * PostPreloader is a shared singleton, so its list is cleared along with this view's lists.
     */
    public void clearItems() {
        this.items.clear();
        this.postIds.clear();
        PostPreloader.getInstance().clear();
        position = 0;
    }

    /**
     * Null only before initGesture runs.
     */
    public void cancelProgress() {
        if (progressListener != null) {
            progressListener.cancel();
        }
    }

    /**
     * 点击后重新加载
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Retry: shows the progress view and reloads the last image URL, or an empty string if
        // none was set.
        case R.id.image_loading_error:
            progressView.setVisibility(View.VISIBLE);
            loadImage(imageUrl == null ? "" : imageUrl);
            break;
        default:
            break;
        }
    }

    /**
     * Implemented by the host; it is called just before the detail screen opens.
     */
    public static interface ActionListener {
        public void openDetail();
    }

}
