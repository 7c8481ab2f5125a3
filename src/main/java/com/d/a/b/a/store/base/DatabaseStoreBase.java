package com.d.a.b.a.store.base;

import com.diagnostics.agent.core.impl.runtime.Analytics;
import com.d.a.b.a.store.tables.base.SqlDatabase;

public abstract class DatabaseStoreBase {

    protected final SqlDatabase getDatabase() {
        return Analytics.getDatabase();
    }

    protected abstract String getDatabaseName();
}
