/*
 * Implements SqlDatabase on a SQLiteOpenHelper for the file sdk.db: writes go through execSQL and
 * reads through rawQuery. Every method is synchronized on the instance, so one statement or
 * transaction runs at a time. Errors are caught and logged, never thrown. A failed write has no
 * effect, and a failed read returns the rows collected before the failure, usually none.
 */
package com.d.a.b.a.l;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.d.a.b.a.store.tables.base.SqlDatabase;
import com.d.a.b.a.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK tables' database on Android's SQLite. The tables create themselves, so the file starts
 * empty. A failing statement is logged and gives an empty result, as the app's other databases do.
 */
final class AndroidSqlDatabase extends SQLiteOpenHelper implements SqlDatabase {
    static final String NAME = "sdk.db";

    AndroidSqlDatabase(Context context) {
        // Version 1 with empty onCreate and onUpgrade: the helper only opens or creates the file
        // and leaves all schema work to the tables' own statements.
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void execute(String sql) {
        try {
            // getWritableDatabase opens or creates the file on first use, so a failure there is
            // caught here too.
            getWritableDatabase().execSQL(sql);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Runs the statements in one transaction; when one fails, none of them stays.
     */
    @Override
    public synchronized void execute(List<String> sqlList) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Without setTransactionSuccessful, endTransaction rolls back, so an exception from
            // any statement drops all the earlier ones in the list.
            db.beginTransaction();
            try {
                for (String sql : sqlList) {
                    db.execSQL(sql);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The first column of each row.
     */
    @Override
    public synchronized List<String> queryRows(String sql) {
        List<String> rows = new ArrayList<String>();
        try {
            // Only column 0 of each row is read; a NULL column value is added to the list as null.
            Cursor cursor = getReadableDatabase().rawQuery(sql, null);
            try {
                while (cursor.moveToNext()) {
                    rows.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return rows;
    }

    /**
     * Each row as column name to value, every value read as text.
     */
    @Override
    public synchronized List<Map<String, String>> queryMaps(String sql) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        try {
            Cursor cursor = getReadableDatabase().rawQuery(sql, null);
            try {
                String[] columns = cursor.getColumnNames();
                while (cursor.moveToNext()) {
                    Map<String, String> row = new HashMap<String, String>();
                    for (int i = 0; i < columns.length; i++) {
                        // getString converts numbers to text, so an integer column comes back as
                        // its decimal string.
                        row.put(columns[i], cursor.getString(i));
                    }
                    rows.add(row);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return rows;
    }

    /**
     * The first column of the first row, or null when there is no row.
     */
    @Override
    public synchronized String queryString(String sql) {
        // Goes through queryRows, so a failing query also gives null; the reentrant lock lets one
        // synchronized method call the other.
        List<String> rows = queryRows(sql);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
