/*
 * Keeps one send-box item in memory and in SendBoxDatabase. fromMap rebuilds an item from a stored
 * row through createHandler, persist writes the whole item back, finish and reset store its state
 * after a run, and remove deletes it, all keyed by the path. The upload loop asks getUrl for the
 * next file whose local path has no entry in results and makes its task with createTask. Once
 * every file has an address, createMultiTask turns the addresses into the publish request in file
 * order. mergeFrom and updateFrom copy live state between two objects for the same item.
 */
package com.lanvevo.android.publish;

import com.d.a.b.a.util.Action;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.cache.CancelableTask;
import com.lanvevo.android.cache.SendBoxDatabase;
import com.lanvevo.android.cache.ThreadPool;
import com.lanvevo.android.cache.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One item of the send box (SendBoxV2.db): a publish of some kind (the handler's type code) with
 * its files, the server address each file got when uploaded, its fields (content, JSON), and where
 * it stands (status 96 a file uploaded, 97 upload starting, 98 publishing, 99 failed, 100 done,
 * 101 uploading). The key is the item's UUID.
 */
public abstract class PublishItem extends PublishHandler {
	/**
	 * The database row id; null until persist reads it back, and passed to insertOrReplace on
	 * every later save.
	 */
	private String dbId;
	/**
	 * 0 when the ID column cannot be read as a number.
	 */
	private long id;
	private String label;
	private String content;
	private String message;
	private int status;
	private int progress;
	/**
	 * Local paths in upload order; null when the row had none.
	 */
	protected List<String> files;
	/**
	 * Local path to server address, in the order entries were added; persist holds the map's lock
	 * while it iterates, as a synchronized map requires.
	 */
	private final Map<String, String> results = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	private PublishController listener;

	/**
	 * Builds the handler of the row's TYPE and fills it from the row; null for a type no handler
	 * takes.
	 */
	public static PublishItem fromMap(Map<String, String> row) {
		// An unknown TYPE makes createHandler return null, so the row yields no item.
		PublishItem item = createHandler(StringUtils.parseInt(row.get("TYPE")));
		if (item == null) {
			return null;
		}
		item.dbId = row.get("DBID");
		item.id = StringUtils.parseLongOrDefault(row.get("ID"), 0L);
		item.setPath(row.get("UUID"));
		item.label = row.get("NAME");
		item.content = row.get("JSON");
		// An empty ERROR column becomes null, so getErrorMessage gives null rather than an empty
		// string.
		item.message = StringUtils.isEmpty(row.get("ERROR")) ? null : row.get("ERROR");
		item.status = StringUtils.parseInt(row.get("STATUS"));
		// Bad JSON in either column is logged and the item is still returned, with files or
		// results left as far as they were parsed.
		try {
			String paths = row.get("PHOTOPATHS");
			item.files = StringUtils.isEmpty(paths) ? null : JsonUtils.parseJsonArray(paths);
			String servers = row.get("SERVERPATHS");
			if (!StringUtils.isEmpty(servers)) {
				// putAll fills the existing map, so results keeps its synchronization and
				// insertion order.
				item.results.putAll(JsonUtils.parseJsonMap(servers));
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return item;
	}

	/**
	 * The stored item of the key, null when there is none.
	 */
	public static PublishItem parse(String key) {
		return SendBoxDatabase.getInstance().findByUuid(key);
	}

	public abstract void setPath(String path);

	public abstract String getPath();

	/**
	 * The key and the path are one value; persist fills it with a UUID when it is empty.
	 */
	public String getKey() {
		return getPath();
	}

	public int getType() {
		return getTypeCode();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public List<String> getFilePaths() {
		return files;
	}

	public void setTags(List<String> files) {
		// The list is copied, so later changes to the caller's list do not change the files.
		this.files = files == null ? null : new ArrayList<String>(files);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getErrorMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public PublishController getListener() {
		return listener;
	}

	public void setListener(PublishController listener) {
		this.listener = listener;
	}

	/**
	 * The server address of each uploaded file, by local path.
	 */
	public Map<String, String> getResults() {
		return results;
	}

	/**
	 * The next file still to upload; null once every file has its address.
	 */
	public String getUrl() {
		// Files are checked in list order: with files a, b, c and an address only for a, the
		// result is b.
		if (files != null) {
			for (String path : files) {
				if (!results.containsKey(path)) {
					return path;
				}
			}
		}
		return null;
	}

	public CancelableTask createTask(PublishController controller, String filePath) {
		return createUploadTask(controller, filePath);
	}

	/**
	 * The publish request, given the uploaded addresses in file order.
	 */
	public Action createMultiTask(PublishController controller, List<String> files) {
		// A file with no address adds null in its place, so the list always matches files in
		// length and order.
		List<String> urls = new ArrayList<String>();
		for (String path : files) {
			urls.add(results.get(path));
		}
		return execute(controller, urls);
	}

	public ThreadPool getExecutor() {
		return getCache();
	}

	public void start() {
		onStart(listener);
	}

	/**
	 * The item has ended (done or failed): its status and message are stored.
	 */
	public void finish() {
		// Only the status and the message are passed to the database here.
		SendBoxDatabase.getInstance().updateStatus(getKey(), status, message);
	}

	public void remove() {
		SendBoxDatabase.getInstance().deleteByUuid(getKey());
	}

	/**
	 * Stores the whole item, as a new row the first time; an item without a key gets a new UUID.
	 */
	public void persist() {
		// A new item gets its key before anything is written.
		if (StringUtils.isEmpty(getPath())) {
			setPath(UUID.randomUUID().toString());
		}
		String paths = null;
		String servers = null;
		String urls = null;
		try {
			paths = files == null ? null : JsonUtils.buildJsonArray(files);
			// Both JSON forms are built under one lock, so they describe the same set of
			// addresses.
			synchronized (results) {
				servers = JsonUtils.toJson(results);
				// The addresses alone, in the order they were added.
				urls = JsonUtils.buildJsonArray(new ArrayList<String>(results.values()));
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
		SendBoxDatabase database = SendBoxDatabase.getInstance();
		database.insertOrReplace(dbId, getKey(), label, content, message, String.valueOf(id), getType(), status,
				paths, urls, servers);
		// Read back after the write so that the next persist passes the row's id.
		dbId = database.findDbIdByUuid(getKey());
	}

	/**
	 * Takes the live state of the same item held in memory: status, progress, message and the
	 * uploaded addresses. Null leaves this item as it is.
	 */
	public void mergeFrom(PublishItem other) {
		// The check against this keeps an item from being merged into itself.
		if (other != null && other != this) {
			updateFrom(other);
			message = other.message;
			// Addresses are only added here, so a file uploaded by either object stays counted.
			results.putAll(other.results);
		}
	}

	/**
	 * Takes the status and progress of the same item.
	 */
	public void updateFrom(PublishItem other) {
		if (other != null && other != this) {
			status = other.status;
			progress = other.progress;
		}
	}

	/**
	 * How often the item was retried, kept in its fields under "retry_count"; null before the
	 * first retry.
	 */
	public String getRetryCount() {
		try {
			// A missing key and content that is not JSON both give null.
			return content == null ? null : new JSONObject(content).optString("retry_count", null);
		} catch (JSONException e) {
			return null;
		}
	}

	public void setRetryCount(String count) {
		try {
			// Null content starts a new object; fields already in the content are kept.
			JSONObject fields = content == null ? new JSONObject() : new JSONObject(content);
			content = fields.put("retry_count", count).toString();
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	/**
	 * Back to the start for another try: the uploaded addresses and the message are dropped, the
	 * status is 97 again, and the item is stored.
	 */
	public void reset() {
		// With results empty, getUrl starts again from the first file.
		results.clear();
		message = null;
		progress = 0;
		status = 97;
		persist();
	}

	public PublishItem toPublishItem() {
		return this;
	}
}
