/*
 * Abstract base for the screen that hosts publish items. It takes request, download and upload
 * callbacks through the interfaces it implements. It also declares the storage operations that
 * handlers call, such as saveItem after each status change and findItemByPath when looking up an
 * item. Subclasses get shared holders for pending requests, upload tasks, items and busy flags.
 */
package com.lanvevo.android.publish;

import android.view.View;

import com.lanvevo.android.cache.CancelableTask;
import com.lanvevo.android.cache.DownloadTask2;
import com.lanvevo.android.runtime.LockedMap;
import com.lanvevo.android.runtime.WeakBitmapCache;
import com.lanvevo.android.upload.UploadApi;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.util.Action;

import java.util.List;

public abstract class PublishController implements RequestContext,
		DownloadTask2.DownloadListener2, UploadApi.UploadListener {

	/**
	 * Callbacks for user actions on a listed item, where extra is an integer the caller chooses.
	 */
	public interface PublishListener {
		public void onItemAction(PublishItem item, int action, View view,
				int extra);

		public void onItemRetry(PublishItem item, int extra);

		public void onItemClick(PublishItem item, View view, int extra);
	}

	public static class PublishResult {
	}

	public abstract PublishItem insertItem(int resId, long type, String tag,
			String path, List<String> urls, String params);

	/**
	 * idPk identifies the item whose status changes, and findItem uses the same type and pk pair
	 * to look items up.
	 */
	public abstract void updateStatus(int status, long idPk);

	public abstract void notifyProgress(PublishListener actionListener,
			int position, int idPk);

	public abstract void saveItem(PublishItem item);

	public abstract void removeByPath(String path);

	public abstract PublishItem findItem(int type, long pk);

	public abstract PublishItem findItemByPath(String path);

	public abstract List<PublishItem> listItems(int type, long timestamp);

	public WeakBitmapCache<Action> pendingRequests = new WeakBitmapCache<Action>();

	public WeakBitmapCache<CancelableTask> uploadTasks = new WeakBitmapCache<CancelableTask>();

	public WeakBitmapCache<PublishItem> items = new WeakBitmapCache<PublishItem>();

	public LockedMap<Boolean> busy = new LockedMap<Boolean>();
}
