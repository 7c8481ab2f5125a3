/*
 * Base class for card table holders. getDatabaseName is final, so every subclass stores into
 * database pl.
 */
package com.app.feature.card.data.db.tables;

import com.d.a.b.a.store.base.DatabaseStoreBase;

/**
 * 贴子相关。
 */
public abstract class PrefixedCardTable extends DatabaseStoreBase {

    @Override
    protected final String getDatabaseName() {
        return "pl";
    }
}
