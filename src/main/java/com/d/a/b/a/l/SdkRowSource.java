/*
 * Supplies the SDK's RowSource: one table store and one registry store, each an anonymous subclass
 * naming the database sdk. Both are created once with the instance and returned on every call.
 */
package com.d.a.b.a.l;

import com.app.sdk.client.core.data.store.tables.source.RowSource;
import com.d.a.b.a.store.base.RegistryStoreBase;
import com.d.a.b.a.store.base.TableStoreBase;

/**
 * The SDK's own tables, named with the prefix "sdk": error reports, HTTP records and the
 * registries that the settings stores use.
 */
final class SdkRowSource extends RowSource {
    private static final String DATABASE_NAME = "sdk";

    /**
     * Each anonymous subclass supplies only the database name; the rest of the store's behaviour
     * comes from its base class.
     */
    private final TableStoreBase tables = new TableStoreBase() {
        @Override
        protected String getDatabaseName() {
            return DATABASE_NAME;
        }
    };

    private final RegistryStoreBase registries = new RegistryStoreBase() {
        @Override
        protected String getDatabaseName() {
            return DATABASE_NAME;
        }
    };

    @Override
    public TableStoreBase getStorageOwner() {
        return tables;
    }

    @Override
    public RegistryStoreBase getStorageSource() {
        return registries;
    }
}
