/*
 * Passes each upload record to the inherited putWithProtocol, keyed by app id. Its constructor is
 * package-private, so only code in this package, such as Analytics, creates it.
 */
package com.d.a.b.a.l;

import com.d.a.b.a.model.f.ProtocolType;
import com.d.a.b.a.store.KeyValueStore;
import com.d.a.b.a.store.tables.base.UserRegistryTable;

/**
 * Remembers, per app id, the last value uploaded through a push channel and that channel.
 */
public final class UsageManager extends KeyValueStore {
    UsageManager(UserRegistryTable table) {
        super(table);
    }

    public void recordUpload(long appId, String value, ProtocolType protocolType) {
        putWithProtocol(appId, value, protocolType);
    }
}
