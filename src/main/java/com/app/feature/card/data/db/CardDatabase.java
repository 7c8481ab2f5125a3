/*
 * Single entry point to the card tables. One lazily created instance hands out the tables held by
 * CardStorageTables and the two store singletons. getStorageOwner and getStorageSource report
 * CardHistoryTable and CardSubscriptionTable to the RowSource base. When tracing data, go by the
 * storage name each getter returns, noted below, rather than by the getter's name.
 */
package com.app.feature.card.data.db;

import com.d.a.b.a.store.base.RegistryStoreBase;
import com.d.a.b.a.store.base.TableStoreBase;
import com.d.a.b.a.store.tables.base.LongIntegerTable;
import com.d.a.b.a.store.tables.base.ValueTable;
import com.app.sdk.client.core.data.store.tables.source.RowSource;
import com.app.feature.card.data.db.request.PostCardRequestTable;
import com.app.feature.card.data.db.tables.CardHistoryTable;
import com.app.feature.card.data.db.tables.CardStorageTables;
import com.app.feature.card.data.db.tables.CardSubscriptionTable;

/**
 * 贴子相关数据表的入口
 */
public final class CardDatabase extends RowSource {

    private CardDatabase() {
    }

    /**
     * Holder is loaded only on the first call, and JVM class initialization builds the single
     * instance at that point.
     */
    public static CardDatabase getInstance() {
        return Holder.instance;
    }

    private CardStorageTables getPostTable() {
        return CardStorageTables.getInstance();
    }

    @Override
    public TableStoreBase getStorageOwner() {
        return getCardTable();
    }

    @Override
    public RegistryStoreBase getStorageSource() {
        return getCardProcess();
    }

    /**
     * Returns the card_comment_read_cursor table.
     */
    public LongIntegerTable getCommentTable() {
        return getPostTable().getCommentCursor();
    }

    public CardHistoryTable getCardTable() {
        return CardHistoryTable.getInstance();
    }

    /**
     * Returns the my_post_card_storage table.
     */
    public ValueTable getSpreadTable() {
        return getPostTable().getPostStorage();
    }

    /**
     * Returns the my_spread_card_storage table.
     */
    public ValueTable getSubscribedTable() {
        return getPostTable().getSpreadStorage();
    }

    /**
     * Returns the my_subscribed_card_storage table.
     */
    public ValueTable getUnreadTable() {
        return getPostTable().getSubscribedStorage();
    }

    public PostCardRequestTable getRequestCursor() {
        return getPostTable().getRequestTable();
    }

    public LongIntegerTable getHistoryCursor() {
        return getPostTable().getHistoryTable();
    }

    /**
     * Returns the subscribed_unread_card_storage table.
     */
    public ValueTable getReadCursor() {
        return getPostTable().getUnreadStorage();
    }

    public CardSubscriptionTable getCardProcess() {
        return CardSubscriptionTable.getInstance();
    }

    public static class Holder {
        private static final CardDatabase instance = new CardDatabase();
    }
}
