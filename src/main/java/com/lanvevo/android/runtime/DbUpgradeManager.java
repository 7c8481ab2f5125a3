/*
 * Process-wide singleton that decides whether the stored database version needs an upgrade, runs
 * the upgrade as a job on its own ThreadPool, and notifies weakly held listeners when it finishes.
 * startUpgradeCheck is the entry point. The job calls onJobFinished, which writes the target
 * version and posts an UpgradeNotifier through Tasks.
 */
package com.lanvevo.android.runtime;

import com.d.a.b.a.scheduling.Tasks;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.cache.Job;
import com.lanvevo.android.cache.ThreadPool;
import com.lanvevo.android.sdk.SdkInitializer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DbUpgradeManager implements Job.Listener {
	private ThreadPool jobQueue = new ThreadPool();
	/**
	 * Replaced by a fresh list on every add or remove rather than changed in place, so
	 * UpgradeNotifier iterates whichever list it picked up.
	 */
	static List<WeakReference<UpgradeListener>> listeners = new ArrayList<WeakReference<UpgradeListener>>();
	private boolean upgrading = false;
	/**
	 * Cached stored version. -1 means not yet read, which makes needsUpgrade reload it;
	 * onJobFinished resets it to -1 for the same reason.
	 */
	private int upgradeState = -1;

	public static DbUpgradeManager getInstance() {
		return DbUpgradeHolder.INSTANCE;
	}

	private void scheduleUpgrade() {
		// This flag stops a second call from queuing another job while one is pending.
		if (!upgrading) {
			upgrading = true;
			UpgradeJob job = new UpgradeJob(this, this);
			jobQueue.execute(job);
		}
	}

	private int targetVersion() {
		return 1;
	}

	private void applyVersion() {
		AppPreferences.setVersionNameAndDbVersion(targetVersion());
	}

	private void notifyListeners() {
		Tasks.execute(new UpgradeNotifier(this));
	}

	@Override
	public void onJobFinished(Job job, Object arg) {
		applyVersion();
		upgradeState = -1;
		upgrading = false;
		notifyListeners();
	}

	/**
	 * Rebuilds the list without cleared references and appends the listener. If the listener is
	 * already present, the method returns before the list is replaced.
	 */
	public void addListener(UpgradeListener listener) {
		List<WeakReference<UpgradeListener>> list = new ArrayList<WeakReference<UpgradeListener>>();
		for (WeakReference<UpgradeListener> l : listeners) {
			if (CacheFactory.WeakRefs.isAlive(l)) {
				if (l.get() == listener) {
					return;
				}
				list.add(l);
			}
		}
		list.add(new WeakReference<UpgradeListener>(listener));
		listeners = list;
	}

	public void removeListener(UpgradeListener listener) {
		List<WeakReference<UpgradeListener>> list = new ArrayList<WeakReference<UpgradeListener>>();
		for (WeakReference<UpgradeListener> l : listeners) {
			if (CacheFactory.WeakRefs.isAlive(l)) {
				if (l.get() != listener) {
					list.add(l);
				}
			}
		}
		listeners = list;
	}

	public boolean isUpgrading() {
		return upgrading;
	}

	public String getUpgradeMessage() {
		return upgrading ? "数据库努力升级中" : "努力升级中";
	}

	/**
	 * SdkInitializer.init always runs first. When no upgrade is needed, the target version is
	 * written at once.
	 */
	public void startUpgradeCheck() {
		SdkInitializer.init();
		if (needsUpgrade()) {
			scheduleUpgrade();
		} else {
			applyVersion();
		}
	}

	/**
	 * With targetVersion 1, a stored 0, or any value of 1 or more, means no upgrade. Only a
	 * negative stored value returns true.
	 */
	public boolean needsUpgrade() {
		if (upgradeState == -1) {
			upgradeState = AppPreferences.getVersionNameAndDbVersion();
		}
		return upgradeState == 0 || upgradeState >= targetVersion() ? false : true;
	}

	private static class DbUpgradeHolder {
		public static final DbUpgradeManager INSTANCE = new DbUpgradeManager();
	}

	public interface UpgradeListener {
		void onUpgrade();
	}
}
