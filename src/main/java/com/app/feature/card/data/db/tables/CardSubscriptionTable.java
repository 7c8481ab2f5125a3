/*
 * Lazily created singleton registry store in database pl. CardDatabase returns it from
 * getCardProcess and reports it as its storage source.
 */
package com.app.feature.card.data.db.tables;

import com.d.a.b.a.store.base.RegistryStoreBase;

public final class CardSubscriptionTable extends RegistryStoreBase {

    private CardSubscriptionTable() {
    }

    public static CardSubscriptionTable getInstance() {
        return Holder.instance;
    }

    @Override
    protected String getDatabaseName() {
        return "pl";
    }

    private static class Holder {
        private static final CardSubscriptionTable instance = new CardSubscriptionTable();
    }
}
