/*
 * Supplies subclasses with the shared database from Analytics and requires each subclass to name
 * its database.
 */
package com.d.a.b.a.store.base;

import com.d.a.b.a.l.Analytics;
import com.d.a.b.a.store.tables.base.SqlDatabase;

public abstract class DatabaseStoreBase {

    protected final SqlDatabase getDatabase() {
        return Analytics.getDatabase();
    }

    protected abstract String getDatabaseName();
}
