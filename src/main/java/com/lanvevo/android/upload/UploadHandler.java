/*
 * Delivers upload callbacks on the looper given at construction. Message 2 carries a progress map,
 * message 1 carries the result, and message 3 finishes the task as a cancelled failure. Once the
 * task is cancelled, every message except 3 is dropped. A failure first runs the task's failure
 * bookkeeping and logging, and only then calls the listener's onFinish.
 */
package com.lanvevo.android.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sdk.core.common.lib.net.request.response.model.UploadResult;
import com.lanvevo.android.cache.CacheFactory;

import java.util.Map;

class UploadHandler extends Handler {

	final UploadTask task;

	UploadHandler(UploadTask task, Looper looper) {
		super(looper);
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// once cancelled, only the cancel message is still handled
		if (task.cancelled && msg.what != 3) {
			return;
		}

		// The listener is held weakly and may already be gone. Failure bookkeeping and logging
		// only run inside the listener check, so with no listener a failure is neither recorded
		// nor logged.
		UploadApi.UploadListener listener = CacheFactory.WeakRefs.get(task.listenerRef);

		switch (msg.what) {
		case 2: // progress
			@SuppressWarnings("unchecked")
			Map<String, String> params = (Map<String, String>) msg.obj;
			int total = Integer.parseInt(params.get(key_Progress));
			int payload = Integer.parseInt(params.get(key_Payload));

			// Progress stops reaching the listener as soon as an error has been recorded, even
			// while the upload is still running.
			if (listener != null && task.error == null) {
				listener.onProgress(this.task, total, payload);
			}
			break;
		case 1: // result
		case 3: // cancel
			if (msg.what == 3) {
				task.error = new Exception("上传取消");
			}
			// obj must be an UploadResult or null.
			UploadResult result = (UploadResult) msg.obj;
			if (listener != null) {
				if (task.error != null) {
					// An error with no message is replaced by a fixed timeout message, so the log
					// line and the listener always get some text.
					if (task.error.getMessage() == null) {
						task.error = new Exception("网络超时");
					}

					task.handleFailure();
					task.log2("handler error: " + task.error.getMessage() + "\n"
							+ CacheFactory.Errors.stackTrace(task.error));
					listener.onFinish(this.task, false, result, task.error);
				} else {
					listener.onFinish(this.task, true, result, null);
				}
			}
			break;
		}
	}

	static final String key_Payload = "key_UploadSize";

	static final String key_Progress = "key_Progress";
}
