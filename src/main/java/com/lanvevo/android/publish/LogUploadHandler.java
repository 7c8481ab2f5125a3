/*
 * Publish task for log uploads; createHandler builds it for both 1800 and 1805, while getTypeCode
 * reports 1805. Log files upload one at a time, after which execute sends a LogInfo packet through
 * MessageFacade that lists the resolved URLs. Metadata lives in the task's fields JSON, written in
 * the format of buildLogParams. getFields parses it on first use and caches the map until setPath
 * clears it. onPublishResult sets status 100 on code 0, or status 99 with the code in the message,
 * and then saves.
 */
package com.lanvevo.android.publish;

import com.lanvevo.android.cache.CancelableTask;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.ThreadPool;
import com.lanvevo.android.cache.util.JsonUtils;
import com.lanvevo.android.cache.util.JsonUtils.JsonPair;
import com.lanvevo.android.cache.PreferenceStore;
import com.lanvevo.android.upload.UploadApi.MediaType;
import com.lanvevo.android.upload.UploadTask2;
import com.d.b.a.facade.MessageFacade;
import com.platform.common.core.base.model.log.LogType;
import com.platform.common.core.base.model.log.UploadStatus;
import com.d.a.b.a.o.c.b.b.LogInfo;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.util.StringUtils;
import com.d.a.b.a.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogUploadHandler extends PublishTask {

	private static ThreadPool cache;
	private Map<String, String> fields;

	/**
	 * Writes the keys that getTimestamp, getHash and getUploadInfo read back: date, hash and
	 * uploadstatus_info. logContent goes under uploadstatus_uuid and isCompressed under
	 * uploadstatus_isfinished. A null status is written as UNKNOWN's value, but type is
	 * dereferenced unconditionally and must not be null.
	 */
	public static String buildLogParams(long timestamp, String remark,
			String hash, UploadStatus uploadInfo, String logUpload,
			String logContent, boolean isCompressed, LogType type) {
		String params = JsonUtils.buildJsonObject(new JsonPair("date", String
				.valueOf(timestamp)), new JsonPair("remark", remark),
				new JsonPair("hash", hash), new JsonPair("uploadstatus_code",
						String.valueOf(uploadInfo != null ? uploadInfo
						.getValue() : UploadStatus.UNKNOWN.getValue())),
				new JsonPair("uploadstatus_info", logUpload),
				new JsonPair("uploadstatus_uuid", logContent), new JsonPair(
						"logtype", String.valueOf(type.getValue())),
				new JsonPair("uploadstatus_isfinished",
						String.valueOf(isCompressed)));
		return params;
	}

	public LogUploadHandler() {
	}

	@Override
	public int getTypeCode() {
		return 1805;
	}

	/**
	 * A parse failure is swallowed and leaves fields null. An empty map is then returned and
	 * parsing is tried again on the next call.
	 */
	private Map<String, String> getFields() {
		if (fields == null) {
			try {
				fields = JsonUtils.parseJsonMap(getFieldsJson());
			} catch (Exception e) {
			}
		}
		return (fields != null) ? fields : new HashMap<String, String>();
	}

	@Override
	public ThreadPool getCache() {
		if (cache == null) {
			cache = new ThreadPool();
			// One worker shared by all instances, so log uploads run strictly one after another.
			cache.setPoolSize(1);
		}
		return cache;
	}

	@Override
	public Action execute(PublishController publishFragment, List<String> urls) {
		if (publishFragment == null) {
			return null;
		}

		setStatus(98);
		publishFragment.saveItem(this);

		List<String> gzips = new ArrayList<String>();
		for (String url : urls) {
			// Each uploaded URL goes through Urls.resolveUrl before it enters the packet, keeping
			// the input order.
			gzips.add(Urls.resolveUrl(url));
		}

		LogInfo logInfo = null;
		// The packet carries UPLOAD_FINISHED when files has any entry and LOG_NOT_EXIST when it is
		// empty. The resolved URL list is sent in both cases.
		if (files.size() > 0) {
			logInfo = new LogInfo(gzips, getTimestamp(), getHash(),
					UploadStatus.UPLOAD_FINISHED);
		} else {
			logInfo = new LogInfo(gzips, getTimestamp(), getHash(),
					UploadStatus.LOG_NOT_EXIST);
		}
		return MessageFacade.getInstance().sendPacket(publishFragment, logInfo);
	}

	@Override
	public CancelableTask createUploadTask(PublishController publishFragment,
			String originUrl) {
		// No upload task is created without a controller or network connection. The message is set
		// to explain why, and the caller gets null.
		if (publishFragment == null
				|| !PreferenceStore.isNetworkAvailable(ContextUtils
						.getSharedContext())) {
			setMessage("not connect");
			return null;
		}

		UploadTask2 task = new UploadTask2();
		task.setFilePath(originUrl);
		task.setType(MediaType.log);
		task.setListener(publishFragment);
		task.setSource(this);
		return task;
	}

	@Override
	public void onStart(PublishController publishController) {
	}

	@Override
	public void onPublishResult(PublishController publishController,
			NetEvent evt) {
		if (publishController == null) {
			return;
		}
		if (evt.getCode() == 0) {
			setStatus(100);
			setMessage(null);
			saveState();
		} else {
			setStatus(99);
			setMessage("result code:" + evt.getCode());
			saveState();
		}

		publishController.saveItem(this);
	}

	@Override
	public void setPath(String path) {
		super.path = path;
		// Dropping the cached map makes the next getter reparse the fields JSON.
		fields = null;
	}

	/**
	 * @return the millis, or the current time if not set
	 */
	public long getTimestamp() {
		return StringUtils.parseLongOrDefault(getFields().get("date"),
				System.currentTimeMillis());
	}

	public String getHash() {
		return getFields().get("hash");
	}

	public String getUploadInfo() {
		return getFields().get("uploadstatus_info");
	}

}
