package im.pgy.mainview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.app.client.core.account.chat.MessageTag;
import com.d.b.a.facade.DataStoreFacade;
import com.example.app.core.model.type.UserType;
import com.example.app.core.model.user.CurrentUserManager;
import com.google.common.base.Optional;
import com.lanvevo.android.broadcast.BroadcastSender;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.publish.PublishController;
import com.lanvevo.android.publish.PublishItem;
import com.lanvevo.android.runtime.MainThreadPoster;
import com.sdk.main.app.status.AppStatus;
import com.sdk.main.app.status.AppStatusFacade;

import im.pgy.R;
import im.pgy.crop.PhotoCropper;
import im.pgy.login.LoginActivity;
import im.pgy.mainview.detail.PostView;
import im.pgy.mainview.postnotify.NotificationActivity;
import im.pgy.mainview.startup.StartupLoader;
import im.pgy.memory.TaskQueues;
import im.pgy.photo.ActivityNumberTextView;
import im.pgy.publish.ActivityResultHandler;
import im.pgy.publish.PublishWithTagActivity;
import im.pgy.publish.SendboxManager;
import im.pgy.utils.CommentCache;
import im.pgy.utils.LocationHelper;
import im.pgy.utils.LoginGuard;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.MaterialFavoriteButton;
import im.pgy.widget.slide.Slider;

/**
 * 主界面
 * The card feed: one PostView card at a time in the Slider. Around it the menu button (the screen
 * is blurred into tempBitmap and the side menu opens over it), the notice badge, the collect
 * button, and the publish button with the progress of the card being uploaded. A device without
 * a user is first registered as a guest by StartupLoader.
 */
public class MainActivity extends BaseActivity implements StartupLoader.Listener, PostView.ActionListener,
        View.OnClickListener, PublishController.PublishListener {

    /**
     * The blurred screenshot the side menu shows behind itself; the menu clears it when it closes.
     */
    public static Bitmap tempBitmap;

    /**
     * The sendbox type of a card being published.
     */
    private static final int PUBLISH_TYPE = 1854;

    MainPresenter presenter;
    PostView postView;
    View publishProgress;
    ActivityNumberTextView messageNumberView;
    private Slider slider;
    private View emptyView;
    private View endView;
    private View menuButton;
    private View publishButton;
    private MaterialFavoriteButton favoriteButton;
    private GuidePopupWindow guidePopup;
    private MainRefreshCallback refreshCallback;
    /**
     * Set while the feed waits for the network to come back.
     */
    private BroadcastReceiver networkReceiver;

    private final BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int unreadCount = intent.getIntExtra("UNREAD_COUNT", DataStoreFacade.getInstance().getCount());
            TaskQueues.post(new InviteCountRunnable(MainActivity.this, unreadCount));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setFullScreenContent(true);
        slider = (Slider) findViewById(R.id.slider);
        emptyView = findViewById(R.id.ll_empty);
        endView = findViewById(R.id.ll_end);
        menuButton = findViewById(R.id.iv_menu);
        publishButton = findViewById(R.id.iv_publish);
        publishProgress = findViewById(R.id.pb_publish);
        favoriteButton = (MaterialFavoriteButton) findViewById(R.id.iv_favorite);
        messageNumberView = (ActivityNumberTextView) findViewById(R.id.tv_notice_count);
        menuButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        endView.setOnClickListener(this);
        findViewById(R.id.fl_notice).setOnClickListener(this);

        presenter = new MainPresenter(this);
        postView = new PostView(this, slider, this);
        postView.setCursor(chosenCategory());
        guidePopup = new GuidePopupWindow(this, slider);
        refreshCallback = new MainRefreshCallback(this);
        AppStatusFacade.addListener(AppStatus.FOREGROUND, refreshCallback);
        SendboxManager.getInstance().notifyProgress(this, PUBLISH_TYPE, 0);
        BroadcastSender.getInstance().register(noticeReceiver, new IntentFilter("ACTION_RECEIVED_NOTICE"));
        TaskQueues.post(new StartupLoader(this, this));
    }

    @Override
    protected void onResume() {
        // Back from the category screen with another category (or "all"): the feed loads anew,
        // before the foreground refresh can load it with the old one.
        Optional<Long> category = chosenCategory();
        if (!category.equals(postView.getCursor())) {
            postView.setCursor(category);
            postView.onCardReset();
        }
        super.onResume();
        updateUserViews();
        // Back from the detail screen: its comments may have changed the counts.
        postView.refreshCurrentPost();
        // The stored count: back from the notice list, its notices are read.
        TaskQueues.post(new InviteCountRunnable(this, DataStoreFacade.getInstance().getCount()));
        if (PublishWithTagActivity.currentInstance != null) {
            showPublishAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        BroadcastSender.getInstance().unregister(noticeReceiver);
        AppStatusFacade.removeListener(AppStatus.FOREGROUND, refreshCallback);
        LocationHelper.destroyLocationClient();
        if (guidePopup.isShowing()) {
            guidePopup.popupWindow.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            new ActivityResultHandler(this, requestCode, data).handleResult();
        }
    }

    private boolean isRegistered() {
        return CurrentUserManager.getInstance().isLoggedIn()
                && CurrentUserManager.getInstance().getUserType() == UserType.REGISTERED;
    }

    /**
     * Collecting is for registered users only.
     */
    private void updateUserViews() {
        ViewUtils.setVisibility(isRegistered(), favoriteButton);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_menu:
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_add_on);
                anim.setAnimationListener(new MenuTransitionListener(this));
                menuButton.startAnimation(anim);
                break;
            case R.id.fl_notice:
                LoginGuard.startActivityIfLoggedIn(this, NotificationActivity.class);
                break;
            case R.id.iv_publish:
                if (isRegistered()) {
                    PhotoCropper.getInstance(this).pickFromAlbum(202, 30 * 1024, 360, 360, 902);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("NEED_RETURN_BACK", true);
                    startActivityWithTransition(intent);
                }
                break;
            case R.id.iv_favorite:
                toggleSubscribe(false);
                break;
            case R.id.ll_end:
                updateEndState(false);
                postView.loadPosts(true, false);
                break;
            default:
                break;
        }
    }

    /**
     * The category the feed holds, as the category screen saved it; absent for all cards.
     */
    private Optional<Long> chosenCategory() {
        Optional<MessageTag> tag = DataStoreFacade.getInstance().getCurrent();
        return tag.isPresent() ? Optional.of(tag.get().getId()) : Optional.<Long>absent();
    }

    /**
     * Captures and blurs the screen while the menu button turns, so that the side menu finds the
     * bitmap when it opens.
     */
    public void postRefresh() {
        MainThreadPoster.post(new BlurBitmapRunnable(this));
    }

    /**
     * The collect button shows whether the user collects the card on screen. A new card brings
     * its own state; after a collect or its undo the state kept for the user is shown, animated.
     */
    public void updateFavoriteState(boolean animate) {
        long userId = presenter.getCurrentUser().getUserId();
        if (!animate) {
            CommentCache.statusMap.put(userId, postView.getCurrentPost().isSubscribed());
        }
        Boolean subscribed = CommentCache.statusMap.get(userId);
        favoriteButton.setFavorite(subscribed != null && subscribed, animate);
    }

    /**
     * Collects the card on screen when it is not collected. A collected card is given back only
     * from the collect button (animate false); the double tap never undoes it.
     */
    public void toggleSubscribe(boolean animate) {
        if (postView.getCurrentItem() == null) {
            return;
        }
        long postId = postView.getCurrentPost().getId();
        Boolean subscribed = CommentCache.statusMap.get(presenter.getCurrentUser().getUserId());
        if (subscribed == null || !subscribed) {
            DataStoreFacade.getInstance().deleteById(postId, new SubscribeCallback(this));
        } else if (!animate) {
            DataStoreFacade.getInstance().updateById(postId, new UnsubscribeCallback(this));
        }
    }

    /**
     * The first swipe up and the first swipe down each show their guide once.
     */
    public void togglePopup(boolean up) {
        boolean firstTime = up ? AppPreferences.isGuideUp(this) : AppPreferences.isGuideDown(this);
        if (firstTime && !guidePopup.isShowing()) {
            guidePopup.show(up);
        }
    }

    /**
     * The end of the list: every card loaded has been swiped away.
     */
    public void updateEndState(boolean end) {
        ViewUtils.setVisibility(end, endView);
    }

    public void showEmptyView(boolean show) {
        ViewUtils.setVisibility(show, emptyView);
        if (show) {
            updateEndState(false);
        }
    }

    /**
     * Offline: the start runs again once the network is back.
     */
    public void registerReceivers() {
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (CacheFactory.store.isNetworkAvailable(context)) {
                        TaskQueues.post(new StartupLoader(MainActivity.this, MainActivity.this));
                    }
                }
            };
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * The start has begun: it no longer waits for the network.
     */
    @Override
    public void unregisterReceivers() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * The user (a registered one, or the guest just registered) is known: the feed loads, and the
     * place is asked for the nearby cards of the following loads.
     */
    @Override
    public void onLoggedIn() {
        updateUserViews();
        LocationHelper.initLocationClient(this);
        LocationHelper.requestLocation(new MainLocationListener(this));
        postView.loadPosts(true, false);
    }

    @Override
    public void onFailed() {
        findViewById(R.id.net_loadingView).setVisibility(View.GONE);
        showEmptyView(true);
    }

    /**
     * A playing video gives way before the detail screen opens.
     */
    @Override
    public void openDetail() {
        postView.updateVideoVisibility();
    }

    /**
     * Back from a publish: the publish icon drops into its button, and the publish screen left
     * behind is closed.
     */
    private void showPublishAnimation() {
        ImageView flying = new ImageView(this);
        flying.setImageResource(R.drawable.pgy_publish_button);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        getRootLayout().addView(flying, params);
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.5f);
        anim.setDuration(500);
        anim.setAnimationListener(new PublishAnimationEndListener(this, flying));
        flying.startAnimation(anim);
    }

    /**
     * Upload progress of a card being published.
     */
    @Override
    public void onItemAction(PublishItem item, int action, View view, int extra) {
        ((ProgressBar) publishProgress).setProgress(item.getProgress());
        publishProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemRetry(PublishItem item, int extra) {
    }

    /**
     * A card's publish ended (100 published, 99 failed): the progress goes after a moment, and the
     * notice list reloads, where a failed card waits for its retry.
     */
    @Override
    public void onItemClick(PublishItem item, View view, int extra) {
        if (item.getStatus() == 100 || item.getStatus() == 99) {
            ((ProgressBar) publishProgress).setProgress(100);
            MainThreadPoster.postDelayed(new HideViewRunnable(this), 500);
            MainThreadPoster.post(new PostNotifyRunnable(this));
        } else {
            publishProgress.setVisibility(View.VISIBLE);
        }
    }
}
