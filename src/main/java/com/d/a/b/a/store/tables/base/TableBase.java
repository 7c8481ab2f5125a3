/*
 * Ties table creation to every per-id operation: each helper first calls ensureTable for its
 * database id, so a subclass only supplies createTableSql and never creates tables itself.
 */
package com.d.a.b.a.store.tables.base;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Map;

public abstract class TableBase extends TableCreationBase {
    protected TableBase(SqlDatabase database, String databaseName) {
        super(database, databaseName);
    }

    protected abstract ImmutableList<String> createTableSql(long databaseId);

    @Override
    protected final void createTable(long databaseId) {
        // All statements from createTableSql run as one batch through the list form of execute.
        execute(createTableSql(databaseId));
    }

    protected final int queryInt(long databaseId, String sql) {
        // For a negative id, ensureTable creates nothing, yet the query still runs against that
        // table name.
        ensureTable(databaseId);
        return queryInt(sql);
    }

    protected final String queryString(long databaseId, String sql) {
        ensureTable(databaseId);
        return queryString(sql);
    }

    protected final void executeBatch(long databaseId, List<String> sqlList) {
        ensureTable(databaseId);
        execute(sqlList);
    }

    protected final void execute(long databaseId, String action) {
        ensureTable(databaseId);
        execute(action);
    }

    protected final List<String> queryRows(long databaseId, String sql) {
        ensureTable(databaseId);
        return queryRows(sql);
    }

    protected final List<Map<String, String>> queryMaps(long databaseId, String sql) {
        ensureTable(databaseId);
        return queryMaps(sql);
    }
}
