/*
 * Wraps one SqlDatabase and a database name, exposing raw execute and query calls plus the URL
 * codec used for stored text. Subclasses build table-specific SQL on top of these; none of these
 * methods creates tables.
 */
package com.d.a.b.a.store.tables.base;

import com.d.a.b.a.codec.UrlCodecs;
import com.d.a.b.a.util.Logger;

import java.util.List;
import java.util.Map;

public abstract class DatabaseAccess {
    private final SqlDatabase database;
    private final String databaseName;

    DatabaseAccess(SqlDatabase database, String dbName) {
        this.database = database;
        this.databaseName = dbName;
    }

    private SqlDatabase getDatabase() {
        return database;
    }

    protected final void execute(String sql) {
        getDatabase().execute(sql);
    }

    protected final String queryString(String sql) {
        return getDatabase().queryString(sql);
    }

    protected final void execute(List<String> sql) {
        getDatabase().execute(sql);
    }

    // Read side: the stored text is URL-decoded.
    protected final String decode(String string) {
        return UrlCodecs.decode(string);
    }

    public final String getDatabaseName() {
        return databaseName;
    }

    // Write side: the text is URL-encoded, which leaves no quote in the SQL literal.
    protected final String encode(String string) {
        return UrlCodecs.encode(string);
    }

    /**
     * Returns -1 both when there is no result and when the text is not an int, logging only the
     * parse failure, so callers cannot tell a stored -1 from either case.
     */
    protected final int queryInt(String sql) {
        String str = queryString(sql);

        if (str != null) {
            try {
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                Logger.logException(e);
                return -1;
            }
        }

        return -1;
    }

    /**
     * Package-private, so only table classes in this package read multi-row results directly.
     */
    final List<String> queryRows(String sql) {
        return getDatabase().queryRows(sql);
    }

    final List<Map<String, String>> queryMaps(String sql) {
        return getDatabase().queryMaps(sql);
    }
}
