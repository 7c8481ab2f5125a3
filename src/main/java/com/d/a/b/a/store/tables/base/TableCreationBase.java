/*
 * Tracks which per-id tables this instance has created, so each is created at most once until it
 * is dropped, and builds their names as databaseName_baseName_id.
 */
package com.d.a.b.a.store.tables.base;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

abstract class TableCreationBase extends DatabaseAccess {
    /**
     * A concurrent set, read without the lock on the fast path; ids are added only under the lock,
     * right after creation.
     */
    private final Set<Long> createdTables = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());
    private final Object lock = new Object();

    TableCreationBase(SqlDatabase database, String dbName) {
        super(database, dbName);
    }

    protected abstract void createTable(long databaseId);

    protected abstract String getBaseTableName();

    public final void recreate(long databaseId) {
        synchronized (lock) {
            // Dropping clears the created mark, so the ensureTable that follows issues the CREATE
            // again and leaves an empty table.
            drop(databaseId);
        }
        ensureTable(databaseId);
    }

    // Creates the table for a database id once; negative ids are ignored.
    public final void ensureTable(long databaseId) {
        if (!isValid(databaseId)) return;
        if (!createdTables.contains(databaseId)) {
            synchronized (lock) {
                if (!createdTables.contains(databaseId)) {
                    createTable(databaseId);
                    createdTables.add(databaseId);
                }
            }
        }
    }

    private boolean isValid(long databaseId) {
        return 0 <= databaseId;
    }

    public final synchronized void drop(long databaseId) {
        createdTables.remove(databaseId);
        String sql = "DROP TABLE IF EXISTS " + "`" + tableNameFor(databaseId) + "`";
        execute(sql);
    }

    protected final String tableNameFor(long databaseId) {
        // Example: database name main, base http_record and id 4 give main_http_record_4.
        return getDatabaseName() + "_" + getBaseTableName() + "_" + databaseId;
    }
}
