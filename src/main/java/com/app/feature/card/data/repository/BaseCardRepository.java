/*
 * Base for card data access. Both getTable and getRowSource return the CardDatabase singleton, and
 * getTable is final so subclasses cannot replace it.
 */
package com.app.feature.card.data.repository;

import com.app.sdk.client.core.data.dao.BaseDao;
import com.app.sdk.client.core.data.store.tables.source.RowSource;
import com.app.feature.card.data.db.CardDatabase;

public abstract class BaseCardRepository extends BaseDao {

    protected final CardDatabase getTable() {
        return CardDatabase.getInstance();
    }

    @Override
    protected RowSource getRowSource() {
        return getTable();
    }

}
