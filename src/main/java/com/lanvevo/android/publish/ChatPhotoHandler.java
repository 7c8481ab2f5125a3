/*
 * Publish task with type code 1799 whose work is done by uploads rather than by a request of its
 * own, since execute returns no action. createUploadTask builds a PhotoCenterUploadTask of type
 * chatphoto. That task reports to the controller as its listener and carries this task as its
 * source. Its uploads run on a pool held in a static field, so all instances share it.
 */
package com.lanvevo.android.publish;

import com.lanvevo.android.cache.CancelableTask;
import com.lanvevo.android.cache.ThreadPool;
import com.lanvevo.android.upload.PhotoCenterUploadTask;
import com.lanvevo.android.upload.UploadApi.MediaType;
import com.d.a.b.a.util.Action;

import java.util.List;

public class ChatPhotoHandler extends PublishTask {

	/**
	 * Shared by every instance and created lazily on the first getCache call.
	 */
	private static ThreadPool cache;

	public ChatPhotoHandler() {
	}

	@Override
	public int getTypeCode() {
		return 1799;
	}

	@Override
	public ThreadPool getCache() {
		if (cache == null) {
			cache = new ThreadPool();
			// Pool size 3 means this handler's uploads share three slots rather than the base
			// class's default pool.
			cache.setPoolSize(3);
		}
		return cache;
	}

	@Override
	public Action execute(PublishController publishFragment, List<String> urls) {
		return null;
	}

	@Override
	public CancelableTask createUploadTask(PublishController publishController,
			String originUrl) {
		if (publishController == null) {
			return null;
		}
		PhotoCenterUploadTask uploadTask = new PhotoCenterUploadTask();
		uploadTask.setFilePath(originUrl);
		uploadTask.setType(MediaType.chatphoto);
		// The controller receives progress and completion callbacks, and setSource lets it tie
		// them back to this task.
		uploadTask.setListener(publishController);
		uploadTask.setSource(this);
		return uploadTask;
	}

	@Override
	public void onStart(PublishController publishController) {
		if (publishController == null || getPath() == null) {
			return;
		}

		PublishItem item = publishController.findItemByPath(getPath());
		if (item != null) {
			if (item.getStatus() != 97
					&& item.getStatus() != 101) {
			}

		}
	}

}
