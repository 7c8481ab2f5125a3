/*
 * Creates the HTTP record, user registry and registry tables once per store, all on the same
 * database and database name.
 */
package com.d.a.b.a.store.base;

import com.d.a.b.a.store.tables.HttpRecordTable;
import com.d.a.b.a.store.tables.base.RegistryTable;
import com.d.a.b.a.store.tables.base.UserRegistryTable;

public abstract class RegistryStoreBase extends DatabaseStoreBase {
    /**
     * These initializers run during this class's construction, before any subclass field is set,
     * so a getDatabaseName override must not rely on subclass fields.
     */
    private final HttpRecordTable httpRecordTable =
            new HttpRecordTable(getDatabase(), getDatabaseName());
    private final UserRegistryTable userRegistryTable =
            new UserRegistryTable(getDatabase(), getDatabaseName(), "user_registry");
    private final RegistryTable registryTable =
            new RegistryTable(getDatabase(), getDatabaseName(), "registry");

    public final HttpRecordTable getHttpRecordTable() {
        return httpRecordTable;
    }

    public final RegistryTable getRegistryTable() {
        return registryTable;
    }

    public final UserRegistryTable getUserRegistryTable() {
        return userRegistryTable;
    }
}
