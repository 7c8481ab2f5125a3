/*
 * Application delegate around a wrapped Application: it loads a native library on class init,
 * installs MultiDex and the TinkerManager setup when the base context attaches, and in onCreate
 * runs startup only in the process named im.pgy. That startup initialises AppStartManager, hooks
 * ForegroundTracker to an AppLifecycleListener and registers an ActivityLifecycleHelper on the
 * wrapped application. Memory callbacks forward to Glide's cache. The static instance is set in
 * the constructor, so getInstance returns null until one exists.
 */
package im.pgy.mainview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.lanvevo.android.cache.ContextUtils;
import com.d.a.b.a.util.StringUtils;
import im.pgy.mainview.share.ActivityLifecycleHelper;
import im.pgy.splash.AppStartManager;
import im.pgy.tinker.sample.tinker.util.TinkerAppHolder;
import im.pgy.tinker.sample.tinker.util.TinkerManager;
import im.pgy.utils.ForegroundTracker;

/**
 * 全局初始化
 */
public class PGYApplication extends ContextUtils {

	private Application application;
	private ActivityLifecycleHelper activityLifecycleHelper;
	private static PGYApplication instance;
	/**
	 * Compared case-insensitively with the current process name; any process with another name
	 * skips the startup in onCreate.
	 */
	private static final String LIAOLIAO_PROCESS_NAME = "im.pgy";
	private static final String JNI_FILE_NAME = "jniimages";

	static {
		// Runs once when the class loads; a missing library makes class initialisation fail with
		// UnsatisfiedLinkError.
		System.loadLibrary(JNI_FILE_NAME);
	}

	public PGYApplication(Application application, int code, boolean loadVerifyFlag,
						  long startElapsedTime, long startMillisTime, Intent resultIntent) {
		super(application, code, loadVerifyFlag, startElapsedTime, startMillisTime, resultIntent);
		this.application = application;
		instance = this;
	}

	/**
	 * Matches this process's pid against the running process list; returns null when no entry
	 * matches.
	 */
	private String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		String processName = null;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				processName = appProcess.processName;
				break;
			}
		}
		return processName;
	}

	public static PGYApplication getInstance() {
		return instance;
	}

	/**
	 * Called only from onCreate's main-process branch, so other processes get no foreground
	 * callbacks from here.
	 */
	private void initGroundDetector() {
		ForegroundTracker foregroundDetector = ForegroundTracker.getInstance();
		foregroundDetector.init(application);
		foregroundDetector
				.addListener(new AppLifecycleListener(this));
	}

	@Override
	protected void ApplicationDidEnterBackground(Activity activity) {
		super.ApplicationDidEnterBackground(activity);
	}

	@Override
	protected void ApplicationDidEnterForeground(Activity activity) {
		super.ApplicationDidEnterForeground(activity);
	}

	/**
	 * Null until onCreate's main-process branch assigns it, and stays null in other processes.
	 */
	public ActivityLifecycleHelper getActivityLifecycleHelper() {
		return activityLifecycleHelper;
	}

	@Override
	public void onBaseContextAttached(Context context) {
		super.onBaseContextAttached(context);

		// MultiDex goes first so classes from secondary dex files can load; the TinkerManager
		// calls then run in the order set, prepare, enable, install.
		MultiDex.install(context);
		TinkerAppHolder.application = getApplication();
		TinkerAppHolder.context = getApplication();
		TinkerManager.setApplicationLike(this);
		TinkerManager.prepare();
		TinkerManager.setEnabled(true);
		TinkerManager.install(this);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Only the main process runs the app-wide setup
		if (StringUtils.equalsIgnoreCaseNullSafe2(
				getCurrentProcessName(getSharedContext()), LIAOLIAO_PROCESS_NAME)) {
			AppStartManager.getInstance().init(getSharedContext());
			initGroundDetector();
			// The assignment inside the call keeps the field and the registered callback the same
			// object.
			registerActivityLifecycleCallbacks(activityLifecycleHelper = new ActivityLifecycleHelper());
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Requests a garbage collection, then drops Glide's memory cache.
		System.gc();
		Glide.get(application.getApplicationContext()).clearMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Glide trims its caches by the same level.
		Glide.get(application.getApplicationContext()).trimMemory(level);
	}

	@TargetApi(14)
	public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
		// Registers on the wrapped Application from getApplication().
		getApplication().registerActivityLifecycleCallbacks(callback);
	}
}
