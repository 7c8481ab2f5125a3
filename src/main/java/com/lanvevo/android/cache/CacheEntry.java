/*
 * Maps a cache-table row between its string form and typed fields: fromMap parses a row, insert
 * writes the entry back through CacheDatabase, and refresh stamps the current time.
 */
package com.lanvevo.android.cache;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One row of CacheTABLE in Cache.db: a cached file's path, when it was last used, and whether it
 * is kept for good (stored in the JSON column).
 */
public class CacheEntry {
	private String dbId;
	private long timestamp;
	private String path;
	private String reference;
	private boolean persistent;

	/**
	 * Builds an entry from a row read as strings; null for a null row.
	 */
	public static CacheEntry fromMap(Map<String, String> map) {
		if (map == null) {
			return null;
		}
		CacheEntry entry = new CacheEntry();
		entry.dbId = map.get("DBID");
		try {
			// Long.parseLong also throws NumberFormatException for null, so a missing or
			// non-numeric LASTUPDATETIME becomes 0.
			entry.timestamp = Long.parseLong(map.get("LASTUPDATETIME"));
		} catch (NumberFormatException e) {
			entry.timestamp = 0;
		}
		entry.path = map.get("PATH");
		entry.reference = map.get("REFERENCE");
		String json = map.get("JSON");
		// A missing, empty or malformed JSON column, or one without "persistent", leaves the flag
		// false; {"persistent":true} gives true.
		if (json != null && json.length() > 0) {
			try {
				entry.persistent = new JSONObject(json).optBoolean("persistent");
			} catch (JSONException e) {
				entry.persistent = false;
			}
		}
		return entry;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	/**
	 * Writes this entry as a new row, or over the row of its id.
	 */
	public void insert() {
		String json;
		try {
			// The JSON passed on holds only the persistent flag; any other keys a row's JSON had
			// were never read into this object.
			json = new JSONObject().put("persistent", persistent).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		CacheDatabase.getInstance().saveEntry(dbId, timestamp, path, reference, json);
	}

	/**
	 * Marks the cached file as used now.
	 */
	public void refresh() {
		// Rows are matched by path here, not by dbId.
		timestamp = System.currentTimeMillis();
		CacheDatabase.getInstance().updateTimestamp(path, timestamp);
	}
}
