/*
 * Lazily created singleton table store whose database name is pl, the same name
 * CardSubscriptionTable and PrefixedCardTable use. CardDatabase reports it as its storage owner.
 */
package com.app.feature.card.data.db.tables;

import com.d.a.b.a.store.base.TableStoreBase;

public final class CardHistoryTable extends TableStoreBase {

    private CardHistoryTable() {
    }

    public static CardHistoryTable getInstance() {
        return Holder.instance;
    }

    @Override
    protected String getDatabaseName() {
        return "pl";
    }

    public static final class Holder {
        private static final CardHistoryTable instance = new CardHistoryTable();
    }
}
