/*
 * Keeps cached entries in one SQLite table whose rows hold an auto-increment id, a last-update
 * time, a path, a reference and a JSON payload. getInstance creates one shared helper on the
 * shared context, and the constructor opens the database at once, falling back to a read-only
 * handle and then to none. Every query and write checks for a missing handle and then does
 * nothing. SQL is built by concatenation with escape() applied to text values, and each result row
 * becomes a column-to-string map for CacheEntry.fromMap. Errors are printed and give empty or
 * partial results rather than exceptions.
 */
package com.lanvevo.android.cache;

import android.content.Context;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.d.a.b.a.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheDatabase extends SQLiteOpenHelper {

	/**
	 * Created by onCreate. PATH carries no unique constraint, so a path keeps a single row only
	 * when callers pass the existing DBID to saveEntry.
	 */
	private final String createTableSql = "CREATE TABLE IF NOT EXISTS CacheTABLE(DBID INTEGER primary key AUTOINCREMENT,LASTUPDATETIME INTEGER,PATH TEXT,REFERENCE TEXT,JSON TEXT)";

	/**
	 * Null when both open attempts in the constructor failed.
	 */
	private SQLiteDatabase database;

	private static CacheDatabase instance = null;

	public static synchronized CacheDatabase getInstance() {
		if (instance == null) {
			instance = new CacheDatabase(ContextUtils.getSharedContext());
		}
		return instance;
	}

	public CacheDatabase(Context context) {
		// Version 1 with an empty onUpgrade, so raising this number would leave the existing table
		// as it is.
		super(context, "Cache.db", null, 1);
		try {
			// The first open runs onCreate; if a writable handle fails, a read-only one is tried,
			// and writes through it then fail inside execSql and are printed.
			database = getWritableDatabase();
		} catch (Exception e) {
			try {
				database = getReadableDatabase();
			} catch (Exception e2) {
				Logger.logException(e2);
			}
		}
	}

	/**
	 * Every column is read as a string, so DBID and LASTUPDATETIME reach CacheEntry.fromMap as
	 * text. Any exception is printed and the rows collected so far are returned.
	 */
	private List<CacheEntry> queryEntries(String sql) {
		List<CacheEntry> ret = new ArrayList<CacheEntry>();
		if ((database != null) && (sql != null)) {
			try {
				SQLiteCursor cursor = (SQLiteCursor) database.rawQuery(sql,
						null);
				String[] columns = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					Map<String, String> map = new HashMap<String, String>();
					for (String column : columns) {
						map.put(column,
								cursor.getString(cursor.getColumnIndex(column)));
					}
					ret.add(CacheEntry.fromMap(map));
				}
				cursor.close();
			} catch (Exception e) {
				System.out.println("error:" + e.getMessage());
			}
		}
		return ret;
	}

	/**
	 * Same row conversion as queryEntries but keyed by path; rows whose entry or path is null are
	 * dropped, and for duplicate paths the later row wins.
	 */
	private Map<String, CacheEntry> queryEntryMap(final String sql) {
		final Map<String, CacheEntry> ret = new HashMap<String, CacheEntry>();
		if ((database != null) && (sql != null)) {
			try {
				SQLiteCursor cursor = (SQLiteCursor) database.rawQuery(sql,
						null);
				String[] columns = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					Map<String, String> map = new HashMap<String, String>();
					for (String column : columns) {
						map.put(column,
								cursor.getString(cursor.getColumnIndex(column)));
					}
					CacheEntry cacheEntry = CacheEntry.fromMap(map);
					if ((cacheEntry != null) && (cacheEntry.getPath() != null)) {
						ret.put(cacheEntry.getPath(), cacheEntry);
					}
				}
				cursor.close();
			} catch (Exception e) {
				System.out.println("error:" + e.getMessage());
			}
		}
		return ret;
	}

	/**
	 * Collects the first column of each row as a string, as queryIdByPath needs for its
	 * single-column select.
	 */
	public List<String> queryFirstColumn(String sql) {
		List<String> ret = new ArrayList<String>();
		if (database != null) {
			try {
				SQLiteCursor cursor = (SQLiteCursor) database.rawQuery(sql,
						null);
				String[] columns = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					if (columns.length > 0) {
						ret.add(cursor.getString(cursor
								.getColumnIndex(columns[0])));
					}
				}
				cursor.close();
			} catch (Exception e) {
				System.out.println("execQuery Error" + e.getMessage());
			}
		}
		return ret;
	}

	/**
	 * Synchronized so writes run one at a time; the query methods are not synchronized.
	 */
	public synchronized void execSql(String sql) {
		if (database != null) {
			try {
				database.execSQL(sql);
			} catch (Exception e) {
				System.out.println("execSql Error:" + e.getMessage());
			}
		}
	}

	/**
	 * Returns the first matching row, or null when none matches.
	 */
	public CacheEntry queryByPath(String path) {
		CacheEntry entry = null;
		if (path != null) {
			List<CacheEntry> lists = queryEntries("select * from CacheTABLE where "
					+ "PATH" + "='" + escape(path) + "'");
			if (lists != null && lists.size() > 0) {
				entry = lists.get(0);
			}
		}
		return entry;
	}

	/**
	 * DBID comes back as text, in the form saveEntry accepts as dbId.
	 */
	public String queryIdByPath(String path) {
		String r = null;
		if (path != null) {
			List<String> lists = queryFirstColumn("select " + "DBID"
					+ " from CacheTABLE where " + "PATH" + "='" + escape(path)
					+ "'");
			if (lists != null && lists.size() > 0) {
				r = lists.get(0);
			}
		}
		return r;
	}

	public Map<String, CacheEntry> queryAll() {
		return queryEntryMap("select * from CacheTABLE");
	}

	public void updateTimestamp(String path, long timestamp) {
		// A timestamp of 0 counts as no value and the call does nothing.
		if (path != null && timestamp != 0) {
			execSql("update CacheTABLE set " + "LASTUPDATETIME" + "="
					+ timestamp + " where " + "PATH" + "='" + escape(path)
					+ "'");
		}
	}

	public void deleteByPath(String path) {
		if (path != null) {
			execSql("delete from CacheTABLE where " + "PATH" + "='"
					+ escape(path) + "'");
		}
	}

	public void saveEntry(String dbId, long timestamp, String path,
			String reference, String message) {
		// A null dbId inserts a new row with a fresh id, while an existing id makes insert or
		// replace overwrite that row. A timestamp of 0 becomes the current time and null strings
		// become empty text, e.g. dbId 5, timestamp 0 and path a'b give
		// values(5,<now>,'a''b','',''). dbId goes into the SQL unquoted.
		String sql = "insert or replace into CacheTABLE ("
				+ "DBID" + ","
				+ "LASTUPDATETIME" + ","
				+ "PATH" + ","
				+ "REFERENCE" + ","
				+ "JSON" + ") values("
				+ (dbId == null ? "NULL" : dbId)
				+ ","
				+ (timestamp == 0 ? System.currentTimeMillis() : timestamp)
				+ ",'" + escape(nullToEmpty(path)) + "','" + escape(nullToEmpty(reference))
				+ "','" + escape(nullToEmpty(message)) + "')";
		execSql(sql);
	}

	private String nullToEmpty(String val){
		return val==null ? "" : val;
	}

	// doubles single quotes so the value can sit inside an SQL string literal
	private String escape(String val) {
		return val.replace("'", "''");
	}

	@Override
	public synchronized void close() {
		// Closes only the handle opened in the constructor.
		if (database != null) {
			database.close();
		}
	}

	/**
	 * Runs only when Cache.db is first created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
