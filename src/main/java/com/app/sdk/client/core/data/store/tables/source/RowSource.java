package com.app.sdk.client.core.data.store.tables.source;

import com.d.a.b.a.store.base.RegistryStoreBase;
import com.d.a.b.a.store.base.TableStoreBase;
import com.d.a.b.a.store.tables.base.RegistryTable;

public abstract class RowSource {

    public abstract TableStoreBase getStorageOwner();

    public abstract RegistryStoreBase getStorageSource();

    public final RegistryTable getStorage() {
        return getStorageSource().getRegistryTable();
    }

}
