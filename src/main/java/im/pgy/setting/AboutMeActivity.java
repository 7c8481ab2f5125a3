/*
 * Shows the about screen: app name and version text, a badge when an update is available, links to
 * the privacy page and, under set conditions, the network environment screen. onCreate binds the
 * views, wires the clicks, syncs the badge, fills the about text and registers downloadReceiver
 * with BroadcastSender; onDestroy unregisters it. Tapping the update row starts a manual check
 * through UpdateChecker with this activity as listener. Its callbacks either toast a failure, show
 * a no-update dialog, or show the badge and post AboutMeUpdateTask to the main thread.
 */
package im.pgy.setting;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.app.core.model.user.CurrentUserManager;
import com.d.a.b.a.o.c.b.a.VersionModel;
import com.lanvevo.android.broadcast.BroadcastSender;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.env.ConnectionInfo;
import com.lanvevo.android.env.NetworkType;
import com.lanvevo.android.runtime.MainThreadPoster;
import com.lanvevo.android.model.CheckVersionResult;
import com.lanvevo.android.model.NewVersionInfo;

import im.pgy.R;
import im.pgy.components.animation.RoundProgressBar;
import im.pgy.mainview.BaseActivityWithBack;
import im.pgy.utils.CommentCache;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.NetworkUtils;
import im.pgy.utils.ToastUtils;
import im.pgy.utils.UpdateChecker;
import im.pgy.utils.ViewUtils;
import im.pgy.photo.ActivityNumberTextView;
import im.pgy.widget.dialog.TitledOkCancelDialog;

public class AboutMeActivity extends BaseActivityWithBack implements View.OnClickListener
        , UpdateChecker.UpdateListener {
    private ImageView iconView;
    private TextView licenseView, copyrightView, aboutTextView;
    private RelativeLayout updateLayout;
    ActivityNumberTextView updateNewView;
    RoundProgressBar progressBar;
    /**
     * Built on the first no-upgrade result and reused for later ones, so its listeners are set
     * only once.
     */
    TitledOkCancelDialog updateDialog;
    /**
     * While true, onNoUpgrade returns without touching the views or the dialog.
     */
    boolean isChecking = false;
    /**
     * Created once per activity so the same instance reaches both the register and the unregister
     * call.
     */
    private final BroadcastReceiver downloadReceiver = new DownloadProgressReceiver(this);

    /**
     * Adds this activity as listener before checkVersion so the result callbacks reach it; the
     * loading dialog shown here is dismissed in registerKillReceiver.
     */
    private void startUpdate(boolean isManual) {
        LoadingDialogHelper.showLoading(this);
        UpdateChecker.getInstance().addListener(AboutMeActivity.this);
        UpdateChecker.getInstance().checkVersion(isManual);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.about_me);
    }

    /**
     * Fills tvAbout from the about_shanliao_format string with the app name and version name; a
     * layout without that view is skipped.
     */
    private void registerReceivers() {
        String appName = getResources().getString(R.string.app_name);
        String versionString = CommonFunc.getVersionName(this);
        if (aboutTextView != null) {
            aboutTextView.setText(String.format(getString(R.string.about_shanliao_format), appName, versionString));
        }
    }

    /**
     * Registers downloadReceiver for the update download action, requiring the default category,
     * until onDestroy unregisters it.
     */
    private void unregisterReceivers() {
        IntentFilter filter = new IntentFilter("INTENT_KEY_UPDATE_DOWNLOAD_SERVICE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        BroadcastSender.getInstance().registerReceiver(downloadReceiver, filter);
    }

    /**
     * Always hides the progress bar, and shows the new-version badge only when UpdateChecker
     * already reports that an update is needed.
     */
    private void updateUpdateViews() {
        ViewUtils.hideViews(progressBar);
        boolean needUpdate = UpdateChecker.getInstance().isNeedUpdate();
        if (needUpdate) {
            ViewUtils.showViews(updateNewView);
        } else {
            ViewUtils.hideViews(updateNewView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        // Views must be bound first, since every later step dereferences them.
        initViews();
        setClickListeners();
        updateUpdateViews();
        registerReceivers();
        unregisterReceivers();
    }

    private void initViews() {
        aboutTextView = (TextView) findViewById(R.id.tvAbout);
        iconView = (ImageView) findViewById(R.id.icon_about);
        updateNewView = (ActivityNumberTextView) findViewById(R.id.tvUpdateNew);
        updateLayout = (RelativeLayout) findViewById(R.id.rlUpdate);
        progressBar = (RoundProgressBar) findViewById(R.id.progress);
        updateNewView = (ActivityNumberTextView) findViewById(R.id.tvUpdateNew);
        copyrightView = (TextView) findViewById(R.id.tvCopyright);
        licenseView = (TextView) findViewById(R.id.tvLicense);

    }

    private void setClickListeners() {
        // The icon gets a listener only when one of these holds: the stored check result asks this
        // user to log out, the network is not RELEASE, the stored phone number passes
        // Md5Whitelist.isMd5Whitelisted on RELEASE, or isUpdateAllowed, which returns false. For
        // example, on TEST the icon is always clickable, while on RELEASE with neither a
        // whitelisted number nor a logout flag it stays inert.
        if (checkPushMessage()
                || ConnectionInfo.getInstance().getNetworkType() != NetworkType.RELEASE
                || (ConnectionInfo.getInstance().getNetworkType() == NetworkType.RELEASE && Md5Whitelist.isMd5Whitelisted(AppPreferences.getCustomPreference("USER_PHONE_NUMBER")))
                || isUpdateAllowed()) {
            iconView.setOnClickListener(this);
        }
        updateLayout.setOnClickListener(this);
        copyrightView.setOnClickListener(this);
        licenseView.setOnClickListener(this);
    }

    private boolean isUpdateAllowed() {
        return false;
    }

    private void requestVersionCheck() {
        MainThreadPoster.post(new AboutMeUpdateTask(this));
    }

    @Override
    public void onCheckFailed(VersionModel errModel) {
        ToastUtils.showToast(this, getString(R.string.check_version_failed));
    }

    @Override
    public void onNoUpgrade(NewVersionInfo info) {
        if (isChecking) {
            return;
        }
        updateNewView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        if (updateDialog == null) {
            updateDialog = new TitledOkCancelDialog(this);
            updateDialog.setTitleRes(R.string.update_version_dialog_title);
            updateDialog.setMessage(getString(R.string.alert_version_nonewversion));
            // Hiding the negative button leaves the positive one as the dialog's only button.
            updateDialog.getNegativeButton().setVisibility(View.GONE);
            updateDialog.setPositiveListener(new AboutMeClickListener(this));
            updateDialog.setOnShowListener(new AboutMeShowListener(this));
            updateDialog.setOnDismissListener(new AboutMeDismissListener(this));
        }
        updateDialog.show();
    }

    @Override
    public void onCouldUpgrade(NewVersionInfo info) {
        updateNewView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Both upgrade callbacks act the same way: show the badge, hide progress and hand off to
        // AboutMeUpdateTask on the main thread.
        requestVersionCheck();
    }

    @Override
    public void onMustUpgrade(NewVersionInfo info) {
        updateNewView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        requestVersionCheck();
    }

    public boolean checkPushMessage() {
        CheckVersionResult checkVersionResult = AppPreferences
                .getCheckVersionResult();
        // False when no result is stored, when it belongs to another user id, or when it does not
        // ask for logout.
        if (checkVersionResult != null && checkVersionResult.getUserId() == CurrentUserManager.getInstance().getUserId() && checkVersionResult.isNeedLogout()) {
            return true;
        }
        return false;

    }

    @Override
    public void registerKillReceiver() {
        LoadingDialogHelper.dismissLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_about:
                openActivity(ChangeNetWorkEnvActivity.class, null);
                break;
            case R.id.tvLicense:
            case R.id.tvCopyright:
                WebLoadActivity.start(this, getString(R.string.about_privacy), "https://www.app.example/help/privacy.html");
                break;
            case R.id.rlUpdate:
                // With no connection, a toast is shown and no check starts.
                if (!NetworkUtils.getInstance().isNetworkConnected(this)) {
                    ToastUtils.showToast(this, getString(R.string.toast_plscheckconnect));
                    return;
                }

                // While CommentCache.pending is set, the tap is ignored without any feedback.
                if (CommentCache.pending.get()) {
                    break;
                }
                startUpdate(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made during onCreate, using the same receiver instance.
        BroadcastSender.getInstance().unregisterReceiver(downloadReceiver);
    }
}
