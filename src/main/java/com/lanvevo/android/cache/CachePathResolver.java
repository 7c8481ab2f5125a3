/*
 * Maps the app's storage onto one root directory and answers file questions against it: where a
 * URL's cached copy lives, where temp files and photos go, and which daily log file a line goes
 * to. The root is computed lazily from ContextUtils' shared context, so nothing here works before
 * the application delegate has been constructed. Writes and copies go through
 * CacheFactory.FileUtils. Each use of a cached file is recorded in CacheDatabase through touch,
 * and clean later reads those records to delete what has gone unused. rootPath and log writes are
 * guarded by the instance lock, so concurrent callers see one root and whole log lines.
 */
package com.lanvevo.android.cache;

import android.content.Context;

import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The app's file layout under one root (the app's external files directory, or its internal one
 * when there is no external storage): downloaded files keyed by URL, temp files, photos and the
 * day-by-day log files. Cached files are recorded in Cache.db, so clean() can drop the ones not
 * used for a week.
 */
public class CachePathResolver {
	/**
	 * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
	 */
	private static final long EXPIRY = 7L * 24 * 60 * 60 * 1000;

	/**
	 * Created eagerly with the class. The constructor is package-private so FileCache can extend
	 * this class.
	 */
	private static final CachePathResolver instance = new CachePathResolver();

	/**
	 * Random for each instance, so lines written by the singleton during one process run share one
	 * id.
	 */
	private final String sessionId = UUID.randomUUID().toString();
	/**
	 * Null until the first getRootPath, and again after reset. It is only read or written while
	 * holding the instance lock.
	 */
	private String rootPath;

	CachePathResolver() {
	}

	public static CachePathResolver getInstance() {
		return instance;
	}

	/**
	 * Forgets the computed root, so the next call looks for storage again.
	 */
	public synchronized void reset() {
		rootPath = null;
	}

	/**
	 * Computes the root and creates the directories of the layout.
	 */
	public synchronized void initPaths() {
		// Each getter goes back through getRootPath, so calling this first computes the root if it
		// is not known yet.
		for (String dir : new String[] { getCachePath(), getFilePath(), getTempPath(),
				getPhotoDirectory(), getLogDir() }) {
			// Directories that already exist are left as they are.
			new File(dir).mkdirs();
		}
	}

	/**
	 * The root directory, ending in '/'; its directories are made when it is computed.
	 */
	public synchronized String getRootPath() {
		if (rootPath == null) {
			Context context = ContextUtils.getSharedContext();
			// getExternalFilesDir returns null when external storage is not available, which is
			// the case that falls back to internal storage.
			File dir = context.getExternalFilesDir(null);
			if (dir == null) {
				dir = context.getFilesDir();
			}
			// rootPath must be assigned before initPaths runs. initPaths reaches getRootPath again
			// through the getters, and with a null field it would recurse without end. The lock is
			// reentrant, so the nested calls on the same thread do not block.
			rootPath = dir.getAbsolutePath() + "/";
			initPaths();
		}
		return rootPath;
	}

	/**
	 * The directory of cached downloads, ending in '/'.
	 */
	public String getCachePath() {
		return getRootPath() + "cache/";
	}

	public String getCacheDir() {
		return getCachePath();
	}

	private String getFilePath() {
		return getRootPath() + "file/";
	}

	private String getTempPath() {
		return getRootPath() + "temp/";
	}

	public String getPhotoDirectory() {
		return getRootPath() + "photo/";
	}

	public String getBaseLogDir() {
		return getRootPath() + "log/";
	}

	public String getLogDir() {
		return getBaseLogDir();
	}

	/**
	 * The log file of the given name for the day of time.
	 */
	public String getLogPath(String name, long time) {
		// A new SimpleDateFormat is made on each call because instances are not thread-safe. The
		// day follows the default time zone, and Locale.US keeps the digits ASCII, giving for
		// example log/app_yyyyMMdd.log.
		return getLogDir() + name + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time)) + ".log";
	}

	/**
	 * The local file of a URL. Images go to the cache directory under a hash of the URL; files
	 * (isFile) go to the file directory and keep their extension, so players and viewers can open
	 * them.
	 */
	public String getCachePath(String url, boolean isFile) {
		// When StringUtils.isEmpty holds for the URL, there is no path and callers get null.
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		if (!isFile) {
			return getCachePath() + StringUtils.encodeKey(url);
		}
		// Trace: if the key is "video.mp4?t=1", cutting at '?' leaves "video.mp4" and the last dot
		// gives ".mp4", so the result is file/<encoded url>.mp4. A name with no dot gets no
		// extension, and "a.tar.gz" keeps only ".gz". The whole URL, query included, is still what
		// gets encoded, so URLs that differ only in their query get different files.
		String name = StringUtils.extractKey(url);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		int dot = name.lastIndexOf('.');
		return getFilePath() + StringUtils.encodeKey(url) + (dot >= 0 ? name.substring(dot) : "");
	}

	public String getPath(String url, boolean isFile) {
		return getCachePath(url, isFile);
	}

	public String resolvePath(String url, boolean isFile) {
		return getCachePath(url, isFile);
	}

	public String resolve(String url, boolean isFile) {
		return getCachePath(url, isFile);
	}

	public String getCachedFilePath(String url, boolean isFile) {
		return getCachePath(url, isFile);
	}

	/**
	 * A POST answer depends on what was sent, so the headers are part of the key.
	 */
	public String getPostCachePath(String url, Map<String, String> headers) {
		// The TreeMap orders headers by key, so {b=2, a=1} and {a=1, b=2} both append "{a=1, b=2}"
		// and give the same key. With null headers the key is the URL alone, the same as
		// getCachePath(url, false).
		return getCachePath(url + (headers == null ? "" : new TreeMap<String, String>(headers).toString()), false);
	}

	/**
	 * Thumbnail URLs (the scaled and center-cropped variants) are compressed before caching.
	 */
	public boolean shouldCompress(String url) {
		// For example, a URL containing "img_scale_200" matches. The check is a plain substring
		// test anywhere in the URL, query included.
		return url != null && (url.contains("_scale_") || url.contains("_center_"));
	}

	public String newTempPath() {
		// Only a fresh random name is returned; the file is not created here.
		return getTempPath() + UUID.randomUUID().toString();
	}

	public String newTempFilePath() {
		return newTempPath();
	}

	public String getDefaultPath() {
		return newTempPath();
	}

	/**
	 * Copies a file to a path, or to the cache file of a key when the target is not an absolute
	 * path.
	 */
	public boolean copyCache(String from, String to) {
		// A null target gives false without calling copy.
		return to != null && CacheFactory.FileUtils.copy(from, toPath(to));
	}

	public boolean putFile(String from, String to) {
		return copyCache(from, to);
	}

	public boolean saveBytes(String key, byte[] data) {
		return key != null && CacheFactory.FileUtils.write(toPath(key), data);
	}

	public byte[] readBytes(String path) {
		return CacheFactory.FileUtils.read(path);
	}

	private String toPath(String keyOrPath) {
		// Only a leading '/' marks an absolute path. Anything else, even "a/b", is treated as a
		// key and hashed into the cache directory.
		return keyOrPath.startsWith("/") ? keyOrPath : getCachePath(keyOrPath, false);
	}

	/**
	 * Records a use of a cached file, so clean() keeps it; a persistent file is never cleaned.
	 */
	public void touch(String path, boolean persistent) {
		if (path == null) {
			return;
		}
		// Each path has one record. A repeat use refreshes the existing record instead of
		// inserting a second one, so the persistent flag is fixed by the first touch.
		CacheEntry entry = CacheDatabase.getInstance().queryByPath(path);
		if (entry == null) {
			entry = new CacheEntry();
			entry.setPath(path);
			entry.setTimestamp(System.currentTimeMillis());
			entry.setPersistent(persistent);
			entry.insert();
		} else {
			entry.refresh();
		}
	}

	/**
	 * Deletes cached files not used for a week, unless persistent, with their records.
	 */
	public void clean() {
		// Example: a record touched 8 days ago has a timestamp below the limit and is deleted; one
		// touched 6 days ago is kept.
		long limit = System.currentTimeMillis() - EXPIRY;
		for (CacheEntry entry : CacheDatabase.getInstance().queryAll().values()) {
			if (!entry.isPersistent() && entry.getTimestamp() < limit) {
				// The file is deleted before its record, so a record is never dropped while its
				// file is left behind by this loop.
				CacheFactory.FileUtils.delete(entry.getPath());
				CacheDatabase.getInstance().deleteByPath(entry.getPath());
			}
		}
	}

	/**
	 * Identifies this process run in the logs.
	 */
	public String getSessionId() {
		return sessionId;
	}

	public void log(String message) {
		writeTaggedLog(message, "app");
	}

	public void appendLog(String message) {
		writeTaggedLog(message, "app");
	}

	public void writeServiceLog(String message) {
		writeTaggedLog(message, "service");
	}

	public void logError(String message) {
		writeTaggedLog(message, "error");
	}

	public void recordError(String message) {
		writeTaggedLog(message, "error");
	}

	/**
	 * Appends a time-stamped line to today's log file of the tag.
	 */
	public synchronized void writeTaggedLog(String message, String tag) {
		long now = System.currentTimeMillis();
		// The tag picks the file, so "error" lines go to log/error_yyyyMMdd.log for the day of
		// now.
		File file = new File(getLogPath(tag, now));
		CacheFactory.FileUtils.ensureParent(file);
		Writer writer = null;
		try {
			// The second argument, true, opens the file in append mode, so earlier lines of the
			// day are kept.
			writer = new FileWriter(file, true);
			// Each line has the form "HH:mm:ss.SSS [sessionId] message". The method is
			// synchronized, so lines from different threads do not interleave within this
			// instance.
			writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(now)) + " ["
					+ sessionId + "] " + message + "\n");
		} catch (IOException e) {
			// A failed write is only reported to Logger; callers of the log methods never see the
			// exception.
			Logger.logException(e);
		} finally {
			// This runs in finally, so the writer is closed whether the write succeeded or threw.
			CacheFactory.close(writer);
		}
	}
}
