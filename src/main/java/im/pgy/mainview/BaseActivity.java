/*
 * Base for app screens. onCreate installs a shared layout with a navigation bar above a content
 * frame, and the setContentView overrides put each subclass view into that frame. The session held
 * by lifecycleHelper starts in onCreate; when releaseOnPause is set, it is stopped in onPause and
 * restarted in onResume. The location and danger-hint receivers live from onResume to onPause, and
 * the kill receiver lives from onCreate to onDestroy. The class also picks slide or fade
 * transitions from fadeTransition, keeps a map of per-action results, and routes touches through
 * an optional TouchInterceptor.
 */
package im.pgy.mainview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanvevo.android.broadcast.BroadcastSender;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.LoginState;
import com.lanvevo.android.cache.store.PreferencesStore;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.util.Action;
import com.app.client.core.session.SessionListener;
import com.example.app.core.model.user.CurrentUserManager;
import im.pgy.R;
import im.pgy.dialogue.DialogManager;
import im.pgy.mainview.share.TouchInterceptor;
import im.pgy.messagepush.NotificationLauncher;
import im.pgy.proxy.ProxiedSubscription;
import im.pgy.sdk.ShareSdkInitializer;
import im.pgy.utils.ActivityHelper;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.LogoutUtils;
import im.pgy.utils.NetworkUtils;
import im.pgy.utils.ViewUtils;
import im.pgy.utils.ForegroundTracker;
import im.pgy.widget.NavigationBarButton;
import im.pgy.widget.ResizeRelativeLayout;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Read only in onCreate, where it picks NavigationBar_TextButton over the plain NavigationBar.
     */
    private boolean useTextButton = false;
    /**
     * When true, each transition helper here except openActivity uses the fade pair instead of the
     * slide pair.
     */
    private boolean fadeTransition = false;
    public static boolean sNavigationAnimEnabled = true;
    /**
     * Static, so one setNavigationHidden call applies to every instance of every subclass.
     */
    public static boolean sNavigationHidden = false;
    long createdTime;

    public boolean isTouchEnabled() {
        return true;
    }

    protected ResizeRelativeLayout rootLayout;
    protected RelativeLayout navigationBarLayout;
    protected FrameLayout navigationBarContainer;
    protected FrameLayout contentContainer;
    private NavigationBar navigationBar;
    protected LayoutInflater inflater;
    protected float density;
    /**
     * Results stored by attachRequestData, keyed by the hash code of the request's Action.
     * getRequestData reads them back with the same key.
     */
    protected Map<Integer, Object> callbackResults = new HashMap<Integer, Object>();
    /**
     * When true, onPause stops the session and onResume starts it again. When false, the session
     * runs from onCreate until onDestroy.
     */
    protected boolean releaseOnPause = true;
    private CoordinatorLayout snackBarRoot;
    /**
     * Holds the session subscription across the lifecycle; startSession and stopSession are its
     * only users here.
     */
    private final ProxiedSubscription lifecycleHelper = new ProxiedSubscription();
    /**
     * Each receiver is built once per activity, so the same instance that was registered is the
     * one unregistered later.
     */
    private BroadcastReceiver locationReceiver = new ActivityRefreshReceiver(this);
    private BroadcastReceiver dangerHintReceiver = new AppDangerReceiver(this);
    private BroadcastReceiver killAppReceiver = new KillAppReceiver(this);
    /**
     * Created lazily, on the first touch that reaches the interceptor path.
     */
    private TouchInterceptor touchInterceptor;

    public boolean shouldUseTouchInterceptor() {
        return false;
    }

    public boolean isTouchAllowed(MotionEvent event) {
        return true;
    }

    public boolean isNavigationHidden() {
        return sNavigationHidden;
    }

    public boolean isActivityDestroyed() {
        // isDestroyed exists only from API 17, so older versions rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= 17) {
            return isFinishing() || isDestroyed();
        } else {
            return isFinishing();
        }
    }

    /**
     * The activity is started for a result before the animations are set, because
     * overridePendingTransition must follow the start call to apply to it.
     */
    public void startActivityWithAnimation(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        if (fadeTransition) {
            overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);
        } else {
            BaseActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    public void attachRequestData(Action action, Object res) {
        // A null action is ignored, so nothing is stored for it.
        if(action != null) {
            callbackResults.put(action.hashCode(), res);
        }
    }

    private void checkPushMessage() {
        // This runs only when the key_message flag is set and either a current user exists or the
        // user is not logged in. The flag is cleared before the notification opens, so a later
        // resume does not open it again.
        if ((CurrentUserManager.getInstance().hasCurrentUser() || !LoginState.isLoggedIn()) && AppPreferences.getCustomBoolean("key_message")) {
            AppPreferences.setCustomBoolean("key_message", false);
            NotificationLauncher launcher = new NotificationLauncher(this);
            launcher.openNotification();
        }
    }

    private void registerKillReceiver() {
        IntentFilter filter = new IntentFilter("ACTION_KILL_APP_CHANG_NETWORK");
        filter.setPriority(0);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        BroadcastSender.getInstance().register(killAppReceiver, filter);
    }

    protected void setupWindowStyle() {
        CommonFunc.applyStatusBarStyle(this);
    }

    protected View getContentView() {
        // Returns the first child of the window's content frame, which after onCreate is the base
        // layout.
        return ((ViewGroup) (findViewById(android.R.id.content))).getChildAt(0);
    }

    public Context getActivityContext() {
        return this;
    }

    protected void startSession() {
        // Does nothing while the subscription is enabled, so the calls from onCreate and onResume
        // do not subscribe twice. A paused subscription is resumed; only the first call
        // subscribes, using createSessionConfig.
        if (!lifecycleHelper.isEnabled()) {
            if (lifecycleHelper.isSubscribed()) {
                lifecycleHelper.resume();
            } else {
                lifecycleHelper.subscribe(createSessionConfig());
            }
        }
    }

    protected void resetLoginState() {
        // Clears the logged-in flag before LogoutUtils runs its logout and navigation.
        LoginState.setLoggedIn(false);
        LogoutUtils.logoutAndNavigate(this, true);
    }

    private void registerReceivers() {
        IntentFilter locationFilter = new IntentFilter("com.lanvevo.shanliao.activity.LOCATION_RECEIVE_MESSAGE");
        locationFilter.setPriority(-50);
        locationFilter.addCategory(Intent.CATEGORY_DEFAULT);
        BroadcastSender.getInstance().register(locationReceiver, locationFilter);

        IntentFilter hintFilter = new IntentFilter("com.chaoxin.activity.appValidateDangerHintMessageReceived");
        BroadcastSender.getInstance().register(dangerHintReceiver, hintFilter);

        // This filter is built but never registered.
        IntentFilter themeChangedFilter = new IntentFilter("CHANGE_THEME_BROADCAST");
        themeChangedFilter.addCategory(Intent.CATEGORY_DEFAULT);
    }

    private void unregisterReceivers() {
        // Only the two receivers from registerReceivers are removed here; the kill receiver stays
        // until onDestroy.
        BroadcastSender.getInstance().unregister(locationReceiver);
        BroadcastSender.getInstance().unregister(dangerHintReceiver);
    }

    protected void stopSession() {
        // Pauses rather than ends the subscription, so startSession can resume it later.
        lifecycleHelper.pause();
    }

    @Override
    @TargetApi(21)
    public void onBackPressed() {
        // Saves the content view's state before the default back handling can finish the activity.
        PreferencesStore.saveState(getContentView());
        super.onBackPressed();
        if (fadeTransition) {
            overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);
        } else {
            // This reverse slide pair mirrors the forward pair used when starting activities.
            BaseActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The session and kill receiver start before super.onCreate, and setupWindowStyle also
        // runs before any content is set.
        startSession();
        registerKillReceiver();
        setupWindowStyle();
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        density = getResources().getDisplayMetrics().density;

        // Calls the superclass version directly, because this class's own setContentView adds
        // views to contentContainer, which does not exist yet.
        super.setContentView(getLayoutResId());
        rootLayout = (ResizeRelativeLayout) findViewById(R.id.root);
        contentContainer = (FrameLayout) findViewById(R.id.shanliaoContent);

        navigationBarContainer = (FrameLayout) findViewById(R.id.flNavigationBar);
        if (useTextButton) {
            this.navigationBar = new NavigationBar_TextButton(getActivityContext());
        } else {
            this.navigationBar = new NavigationBar(getActivityContext());
        }

        navigationBar.setNavigationRootColor(null);
        // The bar fills the width and is 48 dp tall, converted to pixels by ViewUtils.dpToPx.
        navigationBarContainer.addView(navigationBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(48.0F)));
        navigationBarLayout = (RelativeLayout) findViewById(R.id.rlNavigationBar);
        snackBarRoot = (CoordinatorLayout) findViewById(R.id.snackBarRoot);
        // Locks every screen built on this class to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ShareSdkInitializer.getInstance().initSdk();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The session is stopped here even when releaseOnPause is false, since in that case
        // onPause never stops it.
        stopSession();
        BroadcastSender.getInstance().unregister(killAppReceiver);
        DialogManager.getInstance().dismissIfShowing(this);
    }

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    public final void setTitleText(String title) {
        this.getNavigationBar().setTitle(title);
    }

    public final void setTitleResource(int resId) {
        this.getNavigationBar().setTitle(resId);
    }

    public final void setLeftMenu2(NavigationBarButton button) {
        this.getNavigationBar().setLeftMenu(button);
    }

    public final void setRightMenu2(NavigationBarButton button) {
        this.getNavigationBar().setRightMenu(button);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ForegroundTracker.getInstance().onActivityPaused(this);
        unregisterReceivers();
        if (releaseOnPause) {
            stopSession();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ForegroundTracker.getInstance().onActivityResumed(this);
        // A pending forced logout is handled on every resume, before the receivers and session
        // restart.
        if (LoginState.isLogoutRequired()) {
            resetLoginState();
        }
        ActivityHelper.onActivityResumed(this);

        // Registered on each resume and removed on each pause, so the pair stays balanced.
        registerReceivers();

        if (releaseOnPause) {
            startSession();
        }
        NetworkUtils.getInstance().setActivity(this);
        // Checked last, after the login state, receivers and session are set up.
        checkPushMessage();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void setFadeTransition(boolean fadeTransition) {
        this.fadeTransition = fadeTransition;
    }

    /**
     * Uses the same transitions as startActivityWithAnimation, but without a result.
     */
    public void startActivityWithTransition(Intent intent) {
        if (fadeTransition) {
            startActivity(intent);
            overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);
        } else {
            startActivity(intent);
            BaseActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflated with a null parent, so the layout's root layout attributes are ignored and
        // addView supplies default params. This must run after onCreate, which sets inflater and
        // contentContainer.
        View view = inflater.inflate(layoutResId, null);
        contentContainer.addView(view);
    }

    @Override
    public void setContentView(View view) {
        contentContainer.addView(view);
    }

    public void openActivity(Class<?> clazz, Bundle extra) {
        Intent intent = new Intent(this, clazz);
        if (extra != null) {
            // The extras go in as one Bundle under MAINBUNDLEKEY, so the started activity must
            // read that key rather than individual extras.
            intent.putExtra("MAINBUNDLEKEY", extra);
        }
        startActivity(intent);
        // Always slides, whatever fadeTransition holds.
        BaseActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The params argument is dropped; the view is added with the container's default params.
        setContentView(view);
    }

    protected void closeActivity() {
        this.finish();
    }

    protected int getLayoutResId() {
        return R.layout.activity_base;
    }

    protected SessionListener createSessionConfig() {
        // Null by default; subclasses override it to pass a listener to the first subscribe.
        return null;
    }

    public ResizeRelativeLayout getRootLayout() {
        return rootLayout;
    }

    public void setFullScreenContent(boolean bIsTrue) {
        // Full screen means the content fills the parent and the bar is gone. Otherwise the bar is
        // shown and the content is pinned below it by the bar layout's id.
        if (bIsTrue) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentContainer.setLayoutParams(params);
            navigationBarLayout.setVisibility(View.GONE);
        } else {
            navigationBarLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, navigationBarLayout.getId());
            contentContainer.setLayoutParams(params);
        }
    }

    public void setNavigationHidden(boolean hidden) {
        // Writes the static field, so the change reaches every activity and outlives this one.
        BaseActivity.sNavigationHidden = hidden;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When isTouchEnabled returns false, the interceptor is skipped and the event goes
        // straight to the default dispatch.
        if (!isTouchEnabled()) {
            return super.dispatchTouchEvent(event);
        }

        if (touchInterceptor == null) {
            touchInterceptor = new TouchInterceptor(getWindow());
        }
        touchInterceptor.setInterceptEnabled(shouldUseTouchInterceptor());
        // The default dispatch runs only if the interceptor does not consume the event.
        // shouldUseTouchInterceptor is read again on every event, so a subclass can switch it at
        // any time.
        return touchInterceptor.handleTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    /**
     * Returns the result stored by attachRequestData for the event's action. A null event, a null
     * action or no entry all give null.
     */
    public Object getRequestData(NetEvent event) {
        Object res = null;
        if (event != null) {
            Action action = event.getAction();
            if(action != null) {
                // For example, a result stored with attachRequestData(action, res) is returned
                // here for any event whose getAction() gives an object with the same hash code.
                res = callbackResults.get(action.hashCode());
            }
        }
        return res;
    }

    public boolean isDestroy() {
        return isActivityDestroyed();
    }

    public Context getToastContext() {
        return getActivityContext();
    }

    public void setActionBarHidden(boolean hidden) {
        // Same as setFullScreenContent; true hides the bar.
        setFullScreenContent(hidden);
    }

    public final void setTopBarTitle(String title) {
        setTitleText(title);
    }

    public void setTranslucentStatus(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dark status bar icons, for a light bar; they exist only from API 23.
     */
    public void setStatusBarDark(boolean dark) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            // OR sets only the light-status-bar bit, and AND with its complement clears only that
            // bit, leaving the other system UI flags as they were.
            decorView.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
