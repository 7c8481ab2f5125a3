/*
 * Keeps one SQLite table of send-box items, one row per item keyed by an auto-increment DBID and
 * looked up by UUID or by ID and TYPE. The constructor opens the database once and keeps the
 * handle. Every method that touches the table checks that handle first, so reads return empty or
 * null and writes do nothing when opening failed. Writes go through the two execSql overloads,
 * which print errors instead of throwing. Row reads pass through queryRecords, which rewrites the
 * SQL to keep only the current user's rows and those with USERID '-1', and builds each PublishItem
 * from a column-name map.
 */
package com.lanvevo.android.cache;

import android.content.Context;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.d.a.b.a.util.Logger;
import com.example.app.core.model.user.CurrentUserManager;
import com.lanvevo.android.publish.PublishItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地数据库操作类
 */
public class SendBoxDatabase extends SQLiteOpenHelper {
	/**
	 * Shared by all methods; stays null if both open attempts fail.
	 */
	private SQLiteDatabase database;
	/**
	 * CREATETIME is filled by SQLite with local time on insert, so insertOrReplace never binds it.
	 */
	private final String createTableSql = "CREATE TABLE IF NOT EXISTS SENDBOXTABLE(DBID INTEGER primary key AUTOINCREMENT,CREATETIME DATETIME DEFAULT (datetime('now','localtime')),ID TEXT,USERID TEXT,UUID TEXT,NAME TEXT,JSON TEXT,ERROR TEXT,TYPE INTEGER,STATUS INTEGER,PHOTOPATHS TEXT,SERVERPATHS TEXT,PHOTOURLS TEXT)";

	public SendBoxDatabase(Context context) {
		super(context, "SendBoxV2.db", null, 1);
		try {
			database = this.getWritableDatabase();
		} catch (Exception e) {
			// Falls back to a readable handle when a writable one cannot be opened.
			try {
				database = this.getReadableDatabase();
			} catch (Exception ex) {
				Logger.logException(ex);
			}
		}
	}

	private static SendBoxDatabase instance = null;

	/**
	 * Synchronized so concurrent first calls create only one instance, built from the shared
	 * application context.
	 */
	public synchronized static SendBoxDatabase getInstance() {
		if (instance == null) {
			instance = new SendBoxDatabase(ContextUtils.getSharedContext());
		}
		return instance;
	}

	/**
	 * 为空，则为""
	 */
	private String nullToEmpty(String text) {
		return text == null ? "" : text;
	}

	/**
	 * 处理单引号
	 */
	private String escapeQuotes(String text) {
		if (text != null) {
			return text.replace("'", "''");
		}

		return text;
	}

	/**
	 * 根据id查询一条数据
	 */
	public PublishItem findByIdAndType(int type, long id) {
		// ID is a TEXT column, so the number is quoted. For user 7, "select * from SENDBOXTABLE
		// where ID='42' and TYPE=1 limit 1" runs as "... where (USERID='7' or USERID='-1') and
		// ID='42' and TYPE=1 limit 1".
		List<PublishItem> publishInfos = queryRecords("select * from SENDBOXTABLE where ID='" + String.valueOf(id) + "' and TYPE=" + type + " limit 1");
		if (publishInfos != null && publishInfos.size() > 0) {
			return publishInfos.get(0);
		}

		return null;
	}

	/**
	 * 查询一列
	 */
	public List<String> query(String sql) {
		return query(sql, null);
	}

	/**
	 * Returns the first column of each row as a string; the list is empty if the database is
	 * closed, nothing matches, or the query throws.
	 */
	private List<String> query(String sql, String[] selectionArgs) {
		List<String> list = new ArrayList<String>();
		if (database != null) {
			try {
				SQLiteCursor cursor = (SQLiteCursor) database.rawQuery(sql, selectionArgs);
				String[] columns = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					if (columns.length > 0)
						list.add(cursor.getString(cursor.getColumnIndex(columns[0])));
				}
				cursor.close();
			} catch (Exception e) {
				System.out.println("execQuery Error" + e.getMessage());
			}
		}

		return list;
	}

	/**
	 * 根据唯一标识符UUID更新编辑和发布的状态
	 */
	public void updateStatus(String uuid, int status, String exception) {
		if (uuid != null) {
			execSql("update SENDBOXTABLE set STATUS=?,ERROR=? where UUID=?",
					new Object[] { status, String.valueOf(CacheFactory.StringUtils.sanitize(exception)), uuid });
		}
	}

	/**
	 * 新增
	 */
	public void insertOrReplace(String dbid, String uuid, String name, String json, String error, String id, int type,
			int status, String photopath, String photoUrls, String serverPaths) {
		// With INSERT OR REPLACE, an existing DBID overwrites that row, while a null dbid lets
		// AUTOINCREMENT assign a new key.
		String sql = "insert or replace into SENDBOXTABLE (DBID,ID,USERID,UUID,NAME,JSON,ERROR,TYPE,STATUS,PHOTOPATHS,SERVERPATHS,PHOTOURLS) values(?,?,?,?,?,?,?,?,?,?,?,?)";
		Object[] args = new Object[] {
				dbid,
				nullToEmpty(id),
				nullToEmpty(String.valueOf(CurrentUserManager.getInstance().getUserId())),
				nullToEmpty(uuid),
				nullToEmpty(name),
				nullToEmpty(json),
				nullToEmpty(error),
				type,
				status,
				nullToEmpty(photopath),
				nullToEmpty(serverPaths),
				nullToEmpty(photoUrls) };

		execSql(sql, args);
	}

	/**
	 * 手动处理currentuserid
	 */
	public List<PublishItem> queryRecords(String sql) {
		List<PublishItem> publishInfos = new ArrayList<PublishItem>();
		if (database != null && sql != null) {
			// Finds the first "where" anywhere in the text, case-insensitively, and the filter is
			// spliced in right after it.
			int index = sql.toLowerCase().indexOf("where");
			long currentUserId = CurrentUserManager.getInstance().getUserId();
			// With no WHERE, the filter goes after the table name: "select * from SENDBOXTABLE
			// order by DBID" becomes "select * from SENDBOXTABLE where (USERID='7' or USERID='-1')
			// order by DBID". If the table name is absent, the SQL runs unchanged.
			if (index == -1) {
				String tableName = "SENDBOXTABLE".toLowerCase();
				int tableIndex = sql.toLowerCase().indexOf(tableName);
				if (tableIndex != -1) {
					String frontSql = sql.substring(0, tableIndex + tableName.length());
					String afterSql = sql.substring(tableIndex + tableName.length());
					
					sql = frontSql + " where (USERID='"+ String.valueOf(currentUserId) +"' or USERID='-1')" + afterSql;
				}
			} else {
				String frontSql = sql.substring(0, index + "where".length());
				String afterSql = sql.substring(index + "where".length());

				// Parentheses keep the OR inside the user filter from mixing with the caller's
				// conditions, which follow after "and".
				sql = frontSql + " (USERID='"+ String.valueOf(currentUserId) +"' or USERID='-1') and" + afterSql;
			}

			try {
				SQLiteCursor cursor = (SQLiteCursor) database.rawQuery(sql, null);
				String[] columns = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					// Every column is read as a string, whatever its declared type.
					Map<String, String> map = new HashMap<String, String>();
					for (String s : columns) {
						map.put(s, cursor.getString(cursor.getColumnIndex(s)));
					}
					publishInfos.add(PublishItem.fromMap(map));
				}
				cursor.close();
			} catch (Exception e) {
				System.out.println("error:" + e.getMessage());
			}
		}

		return publishInfos;
	}

	/**
	 * 清理所有数据
	 */
	public void clear() {
		// Deletes every user's rows; no user filter is applied here.
		this.execSql("delete from SENDBOXTABLE");
	}

	/**
	 * 执行SQL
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

	private synchronized void execSql(String sql, Object[] bindArgs) {
		if (database != null) {
			try {
				database.execSQL(sql, bindArgs);
			} catch (Exception e) {
				System.out.println("execSql Error:" + e.getMessage());
			}
		}
	}

	/**
	 * 关闭数据库
	 */
	@Override
	public synchronized void close() {
		if (database != null) {
			database.close();
		}
	}

	/**
	 * 返回DBID
	 */
	public String findDbIdByUuid(String uuid) {
		String dbID = null;
		if (uuid != null) {
			// The UUID is bound as an argument here, so it needs no quote escaping, unlike
			// findByUuid.
			List<String> list = query("select DBID from SENDBOXTABLE where UUID=?", new String[] { uuid });
			if (list != null && list.size() > 0) {
				dbID = list.get(0);
			}
		}
		return dbID;
	}

	/**
	 * 根据UUID删除
	 */
	public void deleteByUuid(String uuid) {
		if (uuid != null) {
			execSql("delete from SENDBOXTABLE where UUID=?", new Object[] { uuid });
		}
	}

	/**
	 * 根据UUID获取记录
	 */
	public PublishItem findByUuid(String uuid) {
		PublishItem publishInfo = null;
		if (uuid != null) {
			// Quotes are doubled so a UUID containing ' stays inside the string literal.
			List<PublishItem> publishInfos = queryRecords("select * from SENDBOXTABLE where UUID='" + this.escapeQuotes(uuid) + "'");
			if (publishInfos != null && publishInfos.size() > 0) {
				publishInfo = publishInfos.get(0);
			}
		}
		return publishInfo;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Called by the open helper only when the database file is first created.
		db.execSQL(createTableSql);
	}

	/**
	 * Schema version is 1, so no upgrade steps exist.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
