/*
 * Holds the seven card tables of database pl in one lazily created singleton. The constructor
 * builds each table once, and the getters return those same objects on every call. The quoted
 * strings are the storage names, which CardDatabase maps to its own getter names.
 */
package com.app.feature.card.data.db.tables;

import com.d.a.b.a.store.tables.base.LongIntegerTable;
import com.d.a.b.a.store.tables.base.ValueTable;
import com.app.feature.card.data.db.request.PostCardRequestTable;

public final class CardStorageTables extends PrefixedCardTable {

    private final PostCardRequestTable requestTable;
    private final LongIntegerTable historyTable;
    private final ValueTable postStorage;
    private final ValueTable subscribedStorage;
    private final ValueTable spreadStorage;
    private final ValueTable unreadStorage;
    private final LongIntegerTable commentCursor;

    private CardStorageTables() {
        // The base constructor has already run at this point, so getDatabase and getDatabaseName
        // can be used here; all seven tables share their results.
        requestTable = new PostCardRequestTable(getDatabase(), getDatabaseName());
        // This table and commentCursor are the ones CardDatabase exposes as getHistoryCursor and
        // getCommentTable.
        historyTable = new LongIntegerTable(getDatabase(), getDatabaseName(), "card_process_history");
        postStorage = new ValueTable(getDatabase(), getDatabaseName(), "my_post_card_storage");
        subscribedStorage = new ValueTable(getDatabase(), getDatabaseName(), "my_subscribed_card_storage");
        spreadStorage = new ValueTable(getDatabase(), getDatabaseName(), "my_spread_card_storage");
        unreadStorage = new ValueTable(getDatabase(), getDatabaseName(), "subscribed_unread_card_storage");
        commentCursor = new LongIntegerTable(getDatabase(), getDatabaseName(), "card_comment_read_cursor");
    }

    public static CardStorageTables getInstance() {
        return Holder.instance;
    }

    public LongIntegerTable getCommentCursor() {
        return commentCursor;
    }

    public ValueTable getPostStorage() {
        return postStorage;
    }

    public ValueTable getSpreadStorage() {
        return spreadStorage;
    }

    public ValueTable getSubscribedStorage() {
        return subscribedStorage;
    }

    public PostCardRequestTable getRequestTable() {
        return requestTable;
    }

    public LongIntegerTable getHistoryTable() {
        return historyTable;
    }

    public ValueTable getUnreadStorage() {
        return unreadStorage;
    }

    private static class Holder {
        private static final CardStorageTables instance = new CardStorageTables();
    }
}
