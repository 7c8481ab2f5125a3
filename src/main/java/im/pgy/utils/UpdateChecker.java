/*
 * Checks the server for a newer app version, stores the result and shows an optional or forced
 * upgrade dialog. requestVersionInfo sends the installed version name with a VersionCheckCallback,
 * which saves a NewVersionInfo to preferences and posts codes to the main-looper handler; the
 * handler then notifies listeners registered through addListener. showUpgradeDialogIfNeeded reads
 * the saved info and wires the dialog buttons, through small listener classes, back to
 * downloadUpdate and ignoreVersion. dialogShowing is shared with the show and dismiss listeners so
 * a new dialog is not opened while one is up. As a download listener it also stores a downloaded
 * user-id list and the time it arrived.
 */
package im.pgy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.DownloadTask2;
import com.lanvevo.android.cache.PreferenceStore;
import com.lanvevo.android.cache.util.ReferenceUtils;
import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.model.NewVersionInfo;
import com.d.b.a.facade.ProfileFacade;
import com.app.client.core.session.SessionListenerBase;
import com.sdk.common.base.core.data.constant.PlatformType;
import com.d.a.b.a.o.c.b.b.VersionInfo;
import com.d.a.b.a.o.c.b.a.VersionModel;

import im.pgy.R;
import im.pgy.mainview.PGYApplication;
import im.pgy.proxy.ProxiedSubscription;
import im.pgy.setting.AppUpdateDownloader;
import im.pgy.widget.dialog.UpdateVersionDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class UpdateChecker implements DownloadTask2.DownloadListener2 {
	
	/**
	 * Callbacks that UpdateMessageHandler runs on the main thread. registerKillReceiver fires for
	 * every check reply, before the outcome is known.
	 */
	public interface UpdateListener {
		void onCouldUpgrade(NewVersionInfo result);
		void onMustUpgrade(NewVersionInfo result);
		void onCheckFailed(VersionModel model);
		void registerKillReceiver();
		void onNoUpgrade(NewVersionInfo info);
		
	}

	/**
	 * Set by VersionCheckCallback: true for could or must upgrade, false for no upgrade, and left
	 * unchanged for any other status; its value is saved as IS_NEED_UPDATE.
	 */
	boolean newVersionFound;
	/**
	 * Set by the show listeners and cleared by the dismiss listeners; showUpgradeDialogIfNeeded
	 * does nothing while it is true.
	 */
	boolean dialogShowing = false;
	private final ProxiedSubscription scheduler = new ProxiedSubscription();
	public UpdateChecker() {
		super();
		// Restores the time last written by saveLogUploadTime.
		logUploadTime = StringUtils.toLong(AppPreferences.getCustomPreference("versioncontrol_logupload"));
		startScheduler();
	}

	private static UpdateChecker instance = null;

	/**
	 * Synchronized so that concurrent first calls share one instance; construction also starts the
	 * scheduler.
	 */
	public static synchronized UpdateChecker getInstance() {
		if (instance == null) {
			instance = new UpdateChecker();
		}
		return instance;
	}
	private String formatUpdateInfo(String versionName, String releaseNotes, String releaseDate) {
		Context context = ContextUtils.getSharedContext();
		String info = String.format(context.getString(R.string.dialog_newversion_info_format),
                                    versionName, releaseNotes, releaseDate);
		return info;
	}
	private Activity activity;

	/**
	 * Requests version info unless the stored stamp is under a minute old, or saved info exists
	 * whose check time plus timeSemaphore is still in the future. Example: timeSemaphore is 12
	 * hours and the saved info was checked at T. At T+2h nothing is sent; at T+13h a request goes
	 * out.
	 */
	private void checkVersionIfDue(long timeSemaphore){
		long current = System.currentTimeMillis();
		String lastTimeStr = AppPreferences.getCustomPreference("CHECK_VERSION_LAST_TIME");
		// A missing stamp becomes -1, so current minus it is far over a minute and the guard below
		// always passes.
		long lastCheckTime = Long.parseLong(lastTimeStr == null ? "-1" : lastTimeStr);
		// at most one check per minute
		if(current - lastCheckTime < 60000){
			return;
		}
		// With no stored stamp there is no earlier result to rely on, so a request is sent at
		// once.
		if (StringUtils.isEmpty(lastTimeStr)) {
			requestVersionInfo(false);
		} else {
			NewVersionInfo info = AppPreferences.getNewVersionInfo();
			// An empty branch means the saved result is still fresh, so no request is made.
			if (info != null && info.getCheckTime() > 0
					&& current < info.getCheckTime() + timeSemaphore) {
			} else {
				requestVersionInfo(false);
			}
		}
	}
	
	
	/**
	 * Shows the optional upgrade dialog with the digest as its title, where a null title becomes
	 * empty. OK starts the download and the negative button ignores this version. obj must be a
	 * NewVersionInfo or the cast throws.
	 */
	private void showCouldUpgradeDialog(String title, Object obj) {
		if(title == null){
			title = "";
		}
		NewVersionInfo info = (NewVersionInfo) obj;
		String versionInfo = formatUpdateInfo(info.getVersionName(), info.getReleaseNotes(), info.getReleaseDate());
		UpdateVersionDialog dialog=new UpdateVersionDialog(activity);
		dialog.bindInfo(R.string.alertdialog_update_okcancel_tvTitle, true, versionInfo, dialog.getMessageView(), title);
		dialog.setPositiveListener(new CouldUpgradeClickListener(this, info));
 		dialog.setNegativeListener(new IgnoreVersionClickListener(this, info));
 		dialog.setOnDismissListener(new CouldUpgradeDismissListener(this));
 		dialog.setOnShowListener(new CouldUpgradeShowListener(this));
 		dialog.show();
	}

	/**
	 * Forced variant: back and outside touches cannot cancel it, and no negative listener is set,
	 * so downloading is the only action offered.
	 */
	private void showMustUpgradeDialog(String title, Object obj){
		if(title == null){
			title = "";
		}
		NewVersionInfo info = (NewVersionInfo) obj;
		String versionInfo = formatUpdateInfo(info.getVersionName(), info.getReleaseNotes(), info.getReleaseDate());
		UpdateVersionDialog dialog=new UpdateVersionDialog(activity);
		dialog.bindInfo(R.string.alertdialog_update_okcancel_tvTitle, false, versionInfo, dialog.getMessageView(), title);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setPositiveListener(new MustUpgradeClickListener(this, info));
		dialog.setOnDismissListener(new MustUpgradeDismissListener(this));
		dialog.setOnShowListener(new MustUpgradeShowListener(this));
		dialog.show();
	}



	/**
	 * Time of the latest request sent by requestVersionInfo. The local variable of the same name
	 * in checkVersionIfDue reads the preference stamp, not this field.
	 */
	private long lastCheckTime = 0;
	private void requestVersionInfo(boolean showToastWhenError) {
		lastCheckTime = System.currentTimeMillis();
		// Sends the installed version name tagged as Android. The reply reaches
		// VersionCheckCallback.onEvent, and showToastWhenError decides whether failures are passed
		// on to listeners.
		VersionInfo myVersionInfo = new VersionInfo(getAppVersion(), PlatformType.ANDROID);
		
		ProfileFacade.getInstance().applyVersionInfo(new VersionCheckCallback(this, showToastWhenError), myVersionInfo);
	}
	private String getAppVersion() {
		return PreferenceStore.getVersionName(ContextUtils.getSharedContext());
	}
	
	/**
	 * Supplies no decoded object; onFinished works from the raw bytes instead.
	 */
	@Override
	public Object decodeData(DownloadTask2 task, boolean success, byte[] data) {
		return null;
	}

	/**
	 * Stores the activity for dialogs and the downloader even when nothing is shown. A dialog
	 * appears only if saved info exists, is not ignored, has a status, no dialog is showing, and
	 * the installed version name is non-empty and differs from the saved one. Example: installed
	 * X, saved Y with MUST_UPGRADE gives the forced dialog; a saved name of X gives nothing.
	 */
	public void showUpgradeDialogIfNeeded(Activity activity) {
		NewVersionInfo info = AppPreferences.getNewVersionInfo();
		this.activity = activity;
		if (info != null && !info.isIgnored() && info.getUpgradeStatus() != null && !dialogShowing) {
			String currentVersion = PreferenceStore.getVersionName(activity);
			String newVersion = info.getVersionName();
			switch (info.getUpgradeStatus()) {
			case COULD_UPGRADE:
				if (!StringUtils.isEmpty(currentVersion) && !currentVersion.equals(newVersion)) {
					info.save();
					showCouldUpgradeDialog(info.getDigest(), info);
				}
				break;
			case MUST_UPGRADE:
				if (!StringUtils.isEmpty(currentVersion) && !currentVersion.equals(newVersion)) {
					info.save();
					showMustUpgradeDialog(info.getDigest(), info);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onProgress(DownloadTask2 task, long received, long total) {
		
	}
	
	/**
	 * On success, records now as the log-upload time and stores the raw bytes, decoded as UTF-8,
	 * as the user-id list. The time stays in memory until saveLogUploadTime persists it. If
	 * decoding or saving throws, the stack trace is printed and the new time is kept.
	 */
	@Override
	public void onFinished(DownloadTask2 task, boolean result, byte[] raw, Object partialObject,Exception exception, boolean partial) {
		if(result){
			try {
				logUploadTime = System.currentTimeMillis();
				AppPreferences.setLogUploadUseridList(new String(raw,0,raw.length,"utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
		}
		
	}
	
	/**
	 * Static list that UpdateMessageHandler iterates; addListener replaces it with a new list
	 * instead of changing it, so a loop over the old list is not affected.
	 */
	static List<WeakReference<UpdateListener>> listeners = new ArrayList<WeakReference<UpdateListener>>();
	public void addListener(UpdateListener listener) {
		// Copies only live references, which drops collected ones. If the same listener (compared
		// by identity) is already present, it returns early and leaves the old list as it was.
		List<WeakReference<UpdateListener>> newList = new ArrayList<WeakReference<UpdateListener>>();
		for (WeakReference<UpdateListener> ref : listeners) {				
			if(ReferenceUtils.isAlive(ref)){
				if(ref.get() == listener){
					return;
				}
				newList.add(ref);
			}
		}
		newList.add(new WeakReference<UpdateListener>(listener));
		listeners = newList;
	}
	
	/**
	 * Bound to the main looper, so listener callbacks run on the main thread whichever thread
	 * posts to it.
	 */
	Handler handler = new UpdateMessageHandler(this, Looper.getMainLooper());

	/**
	 * An empty URL shows an error toast and stops. For an optional upgrade the info is marked
	 * ignored and saved before downloading, so showUpgradeDialogIfNeeded won't offer it again. A
	 * forced upgrade goes to the downloader's own dialog and leaves the info as it is. Uses the
	 * activity stored by showUpgradeDialogIfNeeded.
	 */
	public void downloadUpdate(Object obj) {
		NewVersionInfo info = (NewVersionInfo) obj;
		String url = info.getDownloadUrl();
		if (StringUtils.isEmpty(url)) {
			ToastUtils.showToast(PGYApplication.getSharedContext(), 
					PGYApplication.getSharedContext().getString(R.string.download_url_error));
			return;
		}
		AppUpdateDownloader downloader = new AppUpdateDownloader(activity, url, info.getVersionName());
		switch (info.getUpgradeStatus()) {
		case COULD_UPGRADE:
			info.setIgnored(true);
			info.save();
			downloader.checkAndDownload();
			break;
		case MUST_UPGRADE:
			downloader.showDownloadDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Listener passed to the scheduler on its first subscription; it adds nothing to
	 * SessionListenerBase.
	 */
	private class DefaultCallback extends SessionListenerBase{

		
	}


	/**
	 * Requests at once, skipping the one-minute and interval guards of checkVersionIfDue.
	 */
	public void checkVersion(boolean showToastWhenError){
		requestVersionInfo(showToastWhenError);
	}

	/**
	 * Provides no cached data to the download task.
	 */
	@Override
	public byte[] readCache(DownloadTask2 task) {
		return null;
	}

	/**
	 * Stays -1 until it is restored from preferences or a download succeeds.
	 */
	private long logUploadTime = -1 ;
	/**
	 * Writes under the same key that the constructor reads back.
	 */
	public void saveLogUploadTime(){
		AppPreferences.setCustomPreference("versioncontrol_logupload", String.valueOf(logUploadTime));

	}

	/**
	 * Marks the info ignored and saves it; showUpgradeDialogIfNeeded then skips it.
	 */
	public void ignoreVersion(Object obj){
		NewVersionInfo info = (NewVersionInfo) obj;
		info.setIgnored(true);
		info.save();
	}

	// checks at most every 12 hours
	public void checkVersionPeriodically() {
		this.checkVersionIfDue(43200000L);
	}

	/**
	 * Resumes a paused subscription, or subscribes on first use; does nothing when the scheduler
	 * is already enabled.
	 */
	protected void startScheduler() {
		if (!scheduler.isEnabled()) {
			if (scheduler.isSubscribed()) {
				scheduler.resume();
			} else {
				scheduler.subscribe(new DefaultCallback());
			}
		}

	}
	protected void stopScheduler() {
		scheduler.pause();
	}
	/**
	 * Returns the flag that VersionCheckCallback stores after each successful check with a status.
	 */
	public boolean isNeedUpdate() {
		return AppPreferences.getCustomBoolean("IS_NEED_UPDATE");
	}

	/**
	 * Pauses the scheduler when this object is garbage collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		stopScheduler();
		super.finalize();
	}
}
