/*
 * Runs a one-time initialize step per instance before first use, using a volatile flag with
 * double-checked locking.
 */
package com.d.a.b.a.store.tables.base;

abstract class LazyInitTable extends DatabaseAccess {
    private final Object lock = new Object();
    private volatile boolean initialized;

    LazyInitTable(SqlDatabase database, String databaseName) {
        super(database, databaseName);
    }

    protected abstract void initialize();

    protected abstract String getTableName();

    final void ensureInitialized() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    initialize();
                    // The flag is set only after initialize returns, so an initialize that throws
                    // leaves it false and the next call retries.
                    initialized = true;
                }
            }
        }
    }

    protected final String getFullTableName() {
        // No database id suffix: database name db and table registry give db_registry.
        return getDatabaseName() + "_" + getTableName();
    }
}
