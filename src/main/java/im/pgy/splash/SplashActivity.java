/*
 * Launch screen that decides what happens after startup. onCreate() registers a receiver for the
 * init-complete broadcast and records any incoming share or view intent in ShareHandler. It then
 * waits for a database upgrade, acts at once on a push launch after initialisation, or compares
 * stored and current version names to pick between the intro pager and proceedToMain(). Two flags
 * gate the final step: timeoutReached, set by DelayedStartTask, and AppStartManager.initialized,
 * set by InitCompleteNotifier. processPendingIntent() posts shareHandler to the main thread only
 * when initialised and not upgrading, and hidden channels must first accept an agreement dialog.
 */
package im.pgy.splash;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.broadcast.BroadcastSender;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.runtime.DbUpgradeManager;
import com.lanvevo.android.runtime.MainThreadPoster;
import com.xiaomi.mipush.sdk.MiPushMessage;

import im.pgy.R;
import im.pgy.channel.ChannelManager;
import im.pgy.crash.CrashHandler2;
import im.pgy.dialogue.NeverRemindDialog;
import im.pgy.download.ImageCache2;
import im.pgy.mainview.share.ShareHandler;
import im.pgy.memory.TaskQueues;
import im.pgy.utils.AppConstants;
import im.pgy.utils.FileUtils;
import im.pgy.utils.PermissionHelper;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.PageControlView;

import java.io.Serializable;
import java.util.Set;

public final class SplashActivity extends FragmentActivity implements DbUpgradeManager.UpgradeListener {

    /**
     * One intro page per entry; the pager count and the indicator count both come from this
     * array's length.
     */
    private static final int[] splashImages = {R.drawable.splash_01, R.drawable.splash_02, R.drawable.splash_03,
            R.drawable.splash_04 };
    private ShareHandler shareHandler;
    /**
     * Created once per activity, so initApp() registers and onDestroy() unregisters the same
     * object.
     */
    private final BroadcastReceiver initReceiver = new AppInitConfigurationCompleteBroadcastReceiver();
    /**
     * Package-private so DelayedStartTask can set it. It stays false until that delayed task runs.
     */
    boolean timeoutReached = false;

    public class AppInitConfigurationCompleteBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Before the timeout the broadcast is ignored, and DelayedStartTask's
            // checkAgreementAndEnter() call handles entry instead. After the timeout, this covers
            // initialisation that finished late.
            if (timeoutReached) {
                processPendingIntent();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is not the task root and was started from the launcher, an existing
        // task already holds the app, so this copy finishes before any setup.
        if (isLauncherLaunch()) {
            this.finish();
            return;
        }
        // Must run before the branches below: it fills shareHandler, which processPendingIntent()
        // posts, and registers the init receiver.
        initApp();
        recordPushMessage();
        // There are three paths. During an upgrade the activity waits for onUpgrade(), which runs
        // checkVersionAndSplash(), while the update check starts now. A push launch after
        // initialisation skips the splash and version check. Any other launch goes through the
        // version check.
        if (DbUpgradeManager.getInstance().needsUpgrade() || DbUpgradeManager.getInstance().isUpgrading()) {
            DbUpgradeManager.getInstance().addListener(this);
            startUpdateCheck();
        } else if (hasPendingPushMessage()) {
            processPendingIntent();
        } else {
            checkVersionAndSplash();
        }

        // Reached on every path except the launcher early return.
        PermissionHelper.getInstance().requestStoragePermission(this);
    }

    /**
     * Keeps each name up to one character after its first dot, then compares the results as
     * strings. Example: "3.2.1" becomes "3.2" and "3.1.5" becomes "3.1"; "3.2" sorts after "3.1",
     * so the result is true. A name with no dot, or one starting with a dot, is compared whole.
     */
    private boolean isNewerVersion(String curVersion, String oldVersion) {
        int curStartIndexOfMinor = curVersion.indexOf(".");
        int oldStartIndexOfMinor = oldVersion.indexOf(".");

        if (curStartIndexOfMinor > 0)
            curVersion = curVersion.substring(0, curStartIndexOfMinor + 2);

        if (oldStartIndexOfMinor > 0)
            oldVersion = oldVersion.substring(0, oldStartIndexOfMinor + 2);
        if (curVersion.compareTo(oldVersion) > 0)
            return true;
        else
            return false;
    }

    /**
     * Only records that the launch intent carried a MiPushMessage; the message itself is read
     * later by getPushMessage().
     */
    private void recordPushMessage() {
        try {
            MiPushMessage s = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            if (null != s) {
                AppPreferences.setCustomBoolean("key_message", true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lazy creation. initApp() calls this before handleIncomingIntent(), which dereferences
     * shareHandler.
     */
    private void ensureShareHandler() {
        if (null == shareHandler) {
            shareHandler = new ShareHandler(this);
        }
    }

    /**
     * Returns true only for a launcher MAIN intent on an activity that is not at the root of its
     * task.
     */
    private boolean isLauncherLaunch() {
        boolean result = false;
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction.equals(Intent.ACTION_MAIN)) {
                result = true;
            }
        }
        return result;
    }

    private void initApp() {
        ensureShareHandler();
        handleIncomingIntent();
        IntentFilter initConfigFilter = new IntentFilter("APP_INIT_CONFIGURATION_COMPLETE");
        BroadcastSender.getInstance().register(initReceiver, initConfigFilter);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        ViewUtils.setDensity(dm.density);
        // From here on, uncaught exceptions on any thread go to CrashHandler2.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler2(this));
        ImageCache2.getInstance().loadDefaultDrawable();
        // Hands the provider setup, cache clearing and runMiuiCheck() to TaskQueues instead of
        // doing them in onCreate().
        TaskQueues.postBehind(new ActivityInitTask(this));
    }

    /**
     * Both conditions are required. A push launch before initialisation completes takes the normal
     * version-check path.
     */
    private boolean hasPendingPushMessage() {
        return AppStartManager.initialized && getPushMessage() != null;
    }

    /**
     * Returns null when the extra is absent or cannot be read as a MiPushMessage; the catch also
     * covers a failed cast.
     */
    private MiPushMessage getPushMessage() {
        MiPushMessage pushMessage;
        try {
            Serializable s = getIntent().getSerializableExtra("key_message");
            if (null != s) {
                pushMessage = (MiPushMessage) s;
            } else {
                pushMessage = null;
            }
        } catch (Exception ex) {
            pushMessage = null;
        }
        return pushMessage;
    }

    private void processPendingIntent() {
        // Callers are the receiver, onAgreementAccepted() and onCreate(). Each call that passes
        // this guard posts shareHandler again.
        if (!AppStartManager.initialized || DbUpgradeManager.getInstance().isUpgrading()) {
            return;
        }
        MainThreadPoster.post(shareHandler);
    }

    /**
     * Reached from AgreementAcceptListener after the dialog, or directly from
     * checkAgreementAndEnter() for channels that are not hidden.
     */
    final void onAgreementAccepted() {
        processPendingIntent();
    }

    /**
     * Accept continues through AgreementAcceptListener; decline finishes the activity through
     * FinishActivityListener.
     */
    private void showAgreementDialog() {
        NeverRemindDialog agreementDialog = new NeverRemindDialog(this);
        agreementDialog.setPositiveListener(new AgreementAcceptListener(this, agreementDialog));
        agreementDialog.setNegativeListener(new FinishActivityListener(this));
        agreementDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastSender.getInstance().unregister(initReceiver);
    }

    /**
     * 接收消息或分享等
     */
    private void handleIncomingIntent() {
        // For SEND with a MIME type, images go to setImageUri(). Other types are kept only when
        // the stream URI uses the "file" scheme and FileUtils finds the cached file. For VIEW, the
        // data URI goes to setOpenAppUri().
        final Intent intent = getIntent();
        final String action = intent.getAction();
        final String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    shareHandler.setImageUri(imageUri);
                }
            } else if (uri != null && StringUtils.equalsIgnoreCaseNullSafe(uri.getScheme(), "file")) {
                String path = uri.getPath();
                if (!StringUtils.isEmpty(path) && FileUtils.isCachedFileExists(path)) {
                    shareHandler.setFileUri(uri);
                }
            }
        } else if (Intent.ACTION_VIEW.equals(action)) {
            // Both branches pass a non-null data URI to setOpenAppUri(), so the categories do not
            // change the outcome.
            Set<String> categorys = getIntent().getCategories();
            if (categorys != null && categorys.size() > 0) {
                final Uri uri = intent.getData();
                if (uri != null) {
                    shareHandler.setOpenAppUri(uri);
                }
            } else if (getIntent().getData() != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    shareHandler.setOpenAppUri(uri);
                }
            }
        }
    }

    private void proceedToMain() {
        // The first call starts the update check and arms DelayedStartTask. Once the delayed task
        // has set timeoutReached, a later call enters directly.
        if (timeoutReached) {
            checkAgreementAndEnter();
        } else {
            startUpdateCheck();
            // The delay value 500 is handed to MainThreadPoster; DelayedStartTask then sets
            // timeoutReached and runs the agreement check.
            MainThreadPoster.postDelayed(new DelayedStartTask(this), 500);
        }
    }

    /**
     * Each call builds and starts a new UpdateCheckTask; onCreate() and proceedToMain() can both
     * reach it.
     */
    private void startUpdateCheck() {
        UpdateCheckTask updateCheckTask = new UpdateCheckTask(this);
        updateCheckTask.start();
    }

    /**
     * Shown on first install or when the version is newer. The last page's start button runs
     * checkAgreementAndEnter() through StartOnClickListener, bypassing the delay and update check
     * of proceedToMain().
     */
    private void showIntroPages() {
        setContentView(R.layout.activity_loginmain);
        final PageControlView pageControl = (PageControlView) findViewById(R.id.pagecontrol_splash);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpage);
        final LinearLayout experienceLayout = (LinearLayout) findViewById(R.id.experiencenow);
        final TextView experienceButton = (TextView) findViewById(R.id.experienceBtn);
        final LinearLayout agreementLayout = (LinearLayout) findViewById(R.id.ll_use_agreement);

        pageControl.setVisibility(View.VISIBLE);
        viewPager.setBackgroundColor(Color.BLACK);
        SplashAdapter splashAdapter = new SplashAdapter(splashImages, getSupportFragmentManager());
        viewPager.setAdapter(splashAdapter);
        // Both stay hidden until IntroPageChangeListener sees the last page selected.
        experienceLayout.setVisibility(View.GONE);
        agreementLayout.setVisibility(View.GONE);
        experienceButton.setOnClickListener(new StartOnClickListener(this));

        viewPager.setOnPageChangeListener(new IntroPageChangeListener(this, splashAdapter, experienceLayout,
                agreementLayout, experienceButton, pageControl));
        // Position 0 matches the pager's initial page.
        pageControl.setCount(splashImages.length);
        pageControl.setPosition(0);
    }

    /**
     * Hidden channels must accept the dialog first; all others continue to processPendingIntent()
     * at once.
     */
    final void checkAgreementAndEnter() {
        if (ChannelManager.getInstance().isHiddenChannel()) {
            showAgreementDialog();
        } else {
            onAgreementAccepted();
        }
    }

    private void checkVersionAndSplash() {
        // The old name is stored under key "v" in the "VERSIONNAME" preferences and defaults to ""
        // on first install.
        final String curVersionName = CacheFactory.PreferenceStore.getVersionName(ContextUtils.getSharedContext());
        SharedPreferences dirPreference = this.getSharedPreferences("VERSIONNAME", Context.MODE_PRIVATE);
        String oldVersionName = dirPreference.getString("v", "");
        String oldVersionCode = AppPreferences.getCustomPreference("VERSIONCODE");

        // The cache directory is emptied when the current name equals the stored "VERSIONCODE"
        // custom preference.
        if (!StringUtils.isEmpty(curVersionName) && curVersionName.equals(oldVersionCode)) {
            CacheFactory.FileUtils.clearDirectory(AppConstants.cacheDirPath);
        }

        // 判断是否最近安装的软件
        if (StringUtils.isEmpty(oldVersionName) || isNewerVersion(curVersionName, oldVersionName)) {
            // Example: stored "3.1.5" and current "3.2.0" show the intro; an unchanged version
            // goes to proceedToMain().
            showIntroPages();
        } else {
            proceedToMain();
        }

        // The write comes after the branch, and only when the names differ ignoring case, so the
        // intro shows once per newer version.
        if (!StringUtils.equalsIgnoreCaseNullSafe(oldVersionName, curVersionName)) {
            SharedPreferences.Editor editor = dirPreference.edit();
            editor.putString("v", curVersionName);
            editor.apply();
        }
    }

    /**
     * Called by ActivityInitTask; queues MiuiVersionTask on TaskQueues.
     */
    final void runMiuiCheck() {
        TaskQueues.post(new MiuiVersionTask(this));
    }

    @Override
    public void onUpgrade() {
        // The listener is removed before the version check, so one upgrade triggers only one
        // splash decision.
        DbUpgradeManager.getInstance().removeListener(this);
        checkVersionAndSplash();
    }

    @Override
    @TargetApi(16)
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a result other than code 101, read permission is requested once more (code 101)
        // while it is still not granted.
        if (requestCode != PermissionHelper.REQUEST_STORAGE && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE }, PermissionHelper.REQUEST_STORAGE);
        }
    }

}
