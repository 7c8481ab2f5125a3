/*
 * Throttles exception reports and starts periodic log uploads, keeping the last store and upload
 * times as strings in app preferences. reportException drops a report if one was stored under 15
 * seconds earlier. Otherwise recordException truncates the report, stamps the store time, saves an
 * ErrorReport to history and appends it to the cache log. On the thread with id 1, that work goes
 * to ServiceRef as an ExceptionTask instead. uploadPeriodically needs Wi-Fi or mobile data and
 * more than an hour since the last upload, then queues an upload and moves the store time one
 * minute ahead.
 */
package com.lanvevo.android.cache;

import com.sdk.main.lib.core.modules.HistoryStore;
import com.d.a.b.a.model.ErrorReport;
import com.d.b.a.connection.NetworkState;
import com.im.core.base.api.model.network.State;
import com.d.a.b.a.o.c.RequestContext;
import com.sdk.foundation.lib.core.net.request.RequestContextFactory;
import com.d.b.a.facade.MessageFacade;
import com.lanvevo.android.runtime.ServiceRef;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UploadManager {

	private ThreadPool threadPool;
	private static List<WeakReference<Object>> weakRefs = new ArrayList<WeakReference<Object>>();
	private static UploadManager instance = null;

	public static synchronized UploadManager getInstance() {
		if (instance == null) {
			instance = new UploadManager();
		}

		return instance;
	}

	/**
	 * 初始化线程池
	 */
	public UploadManager() {
		threadPool = new ThreadPool();
		// One worker thread, so tasks given to this pool run one at a time.
		threadPool.setPoolSize(1);
	}

	/**
	 * 异常上传的时间
	 */
	private void saveUploadTime(long millis) {
		AppPreferences.setCustomPreference("UPLOADMANAGER_SHAREDPREFERENCE_JAVABEHIND_UPLOADTIME", String.valueOf(millis));
	}

	/**
	 * 保存异常信息
	 */
	final void recordException(long millis, String exception) {
		// Caps the stored text at 5120 characters: a 6000-character trace keeps only its first
		// 5120.
		if (exception.length() > 5120) {
			exception = String.valueOf(exception.substring(0, 5120));
		} else {
			exception = String.valueOf(exception);
		}

		// Saved before the report is written, so reports arriving in the next 15 seconds are
		// dropped.
		saveStoreTime(millis);

		ErrorReport x = new ErrorReport();
		x.setStackTrace(exception);
		HistoryStore.saveItem(x);

		CachePathResolver.getInstance().appendLog("[exception]" + exception);
	}

	/**
	 * 收集异常的时间
	 */
	private void saveStoreTime(long millis) {
		AppPreferences.setCustomPreference("UPLOADMANAGER_SHAREDPREFERENCE_JAVABEHIND_STORETIME", String.valueOf(millis));
	}

	/**
	 * 异常上传的时间
	 */
	private long getUploadTime() {
		return CacheFactory.StringUtils.toLong(AppPreferences.getCustomPreference("UPLOADMANAGER_SHAREDPREFERENCE_JAVABEHIND_UPLOADTIME"));
	}

	/**
	 * 收集异常的时间
	 */
	private long getStoreTime() {
		return CacheFactory.StringUtils.toLong(AppPreferences.getCustomPreference("UPLOADMANAGER_SHAREDPREFERENCE_JAVABEHIND_STORETIME"));
	}

	/**
	 * 向数据库增加一条错误日志记录
	 */
	public void reportException(String exception) {
		if (exception != null) {
			long millis = System.currentTimeMillis();
			// 距上次收集至少15秒
			if (millis - getStoreTime() >= 15000) {
				// Thread id 1 hands the work to ServiceRef wrapped in an ExceptionTask. Any other
				// thread records directly.
				if (Thread.currentThread().getId() == 1) {
					ServiceRef.getInstance().forwardRequest(new ExceptionTask(this, millis, exception));
				} else {
					recordException(millis, exception);
				}
			}
		}
	}

	/**
	 * 发送用户日志
	 */
	public void sendLog(String message, String table, RequestContext context) {
		// Queued at once with the caller's context, skipping the 15-second throttle and the
		// history store.
		ErrorReport x = new ErrorReport();
		x.setStackTrace(message);
		MessageFacade.getInstance().queueByHandle(x, context);
	}

	/**
	 * 周期性上传日志
	 */
	public void uploadPeriodically() {
		State state = NetworkState.getState();
		// Any other network state skips the upload check entirely.
		if (state == State.WIFI_CONNECTED || state == State.DATA_CONNECTED) {
			long millis = System.currentTimeMillis();

			// 距上次上传超过一小时
			if (millis - getUploadTime() > 3600000L) {
				saveUploadTime(millis);
				// Pushing the store time one minute ahead blocks reportException for about 75
				// seconds after an upload: the minute until that time plus the 15-second gap.
				saveStoreTime(millis + 1 * 60 * 1000);
				MessageFacade.getInstance().queueRange(0, 5, RequestContextFactory.create());
			}
		}
	}

}
