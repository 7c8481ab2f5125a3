/*
 * Singleton facade over CardDatabase for card data. Lists are encoded to JSON arrays by CardCodec
 * or WrappedCardCodec, split into row values by JsonArrays and inserted per user, and the get
 * methods reverse that path. Each method below names the storage it touches, because the private
 * getters go through CardDatabase's getter names.
 */
package com.app.feature.card.data.repository;

import com.d.a.b.a.m.JsonArrays;
import com.d.a.b.a.store.tables.base.LongIntegerTable;
import com.d.a.b.a.store.tables.base.ValueTable;
import com.app.feature.card.data.db.request.PostCardRequestTable;
import com.app.feature.card.data.mapper.ListItemMapper;
import com.d.b.a.d.serial.model.CardCodec;
import com.d.b.a.d.serial.model.WrappedCardCodec;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.MessageStatus;
import com.example.app.core.model.type.SendStatus;
import com.app.client.core.service.remote.api.transport.request.param.Query;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * 贴子存储
 */
public final class CardRepository extends BaseCardRepository {

    /**
     * Created eagerly when the class loads, unlike the Holder-based singletons of the table
     * classes.
     */
    private static final CardRepository instance = new CardRepository();

    public static CardRepository getInstance() {
        return instance;
    }

    private LongIntegerTable commentTable() {
        return getTable().getCommentTable();
    }

    private PostCardRequestTable requestTable() {
        return getTable().getRequestCursor();
    }

    private ValueTable spreadTable() {
        return getTable().getSpreadTable();
    }

    private ValueTable subscribedTable() {
        return getTable().getSubscribedTable();
    }

    private ValueTable unreadTable() {
        return getTable().getUnreadTable();
    }

    private ValueTable readCursor() {
        return getTable().getReadCursor();
    }

    /**
     * Reads the card_comment_read_cursor table with principalId and userId as passed.
     */
    public Optional<Long> getLatestId(final long principalId, final long userId) {
        return commentTable().get(principalId, userId);
    }

    /**
     * Clears principalId's rows in my_post_card_storage, the table that getPosts reads.
     */
    public void deleteCard(final long principalId) {
        spreadTable().clear(principalId);
    }

    /**
     * Writes both ids under principalId into card_comment_read_cursor.
     */
    public void saveCardIds(final long principalId, final long latestCommentId, final long latestHistoryId) {
        commentTable().put(principalId, latestCommentId, latestHistoryId);
    }

    /**
     * The query is mapped and timestamped first, then stored with SENDING status, keyed by its
     * name.
     */
    public void saveCardData(final long userId, final Query item) {
        requestTable().savePost(userId, ListItemMapper.mapListItem(item));
    }

    public void deletePost(final long userId, final String uuid) {
        requestTable().deletePost(userId, uuid);
    }

    /**
     * Inserts into my_post_card_storage without clearing it first; deleteCard is what clears it.
     */
    public void saveCards(final long userId, final List<ChatMessage> submitted) {
        spreadTable().insert(userId, JsonArrays.toValues(CardCodec.toJsonArray(submitted)));
    }

    public void clearSubscribed(final long userId) {
        subscribedTable().clear(userId);
    }

    /**
     * Sets the post row's status to FAILED; a uuid that has no row changes nothing.
     */
    public void markFailed(final long userId, final String uuid) {
        requestTable().updateStatus(userId, uuid, SendStatus.FAILED);
    }

    /**
     * Inserts into my_spread_card_storage without clearing it; clearSubscribed empties that table.
     */
    public void saveSubscribed(final long userId, final List<ChatMessage> reads) {
        subscribedTable().insert(userId, JsonArrays.toValues(CardCodec.toJsonArray(reads)));
    }

    public void clearUnread(final long userId) {
        unreadTable().clear(userId);
    }

    /**
     * Inserts into my_subscribed_card_storage; clearUnread empties that table.
     */
    public void saveUnread(final long userId, final List<ChatMessage> cards) {
        unreadTable().insert(userId, JsonArrays.toValues(CardCodec.toJsonArray(cards)));
    }

    /**
     * Reads my_post_card_storage, the table that saveCards writes.
     */
    public ImmutableList<ChatMessage> getPosts(final long userId) {
        return CardCodec.fromJsonArray(JsonArrays.fromValues(spreadTable().selectValues(userId)));
    }

    /**
     * Inserts into subscribed_unread_card_storage and, unlike replaceRead, does not clear it
     * first.
     */
    public void saveRead(final long userId, final List<MessageStatus> infos) {
        readCursor().insert(userId, JsonArrays.toValues(WrappedCardCodec.toJsonArray(infos)));
    }

    public void replaceRead(final long userId, final List<MessageStatus> infos) {
        // The clear must come first, because inserting and then clearing would drop the new
        // statuses too.
        readCursor().clear(userId);
        readCursor().insert(userId, JsonArrays.toValues(WrappedCardCodec.toJsonArray(infos)));
    }

    /**
     * Reads my_spread_card_storage, the table that saveSubscribed writes.
     */
    public ImmutableList<ChatMessage> getSpreadCards(final long userId) {
        return CardCodec.fromJsonArray(JsonArrays.fromValues(subscribedTable().selectValues(userId)));
    }

    /**
     * Reads my_subscribed_card_storage, the table that saveUnread writes.
     */
    public ImmutableList<ChatMessage> getSubscribedCards(final long userId) {
        return CardCodec.fromJsonArray(JsonArrays.fromValues(unreadTable().selectValues(userId)));
    }

    /**
     * Reads subscribed_unread_card_storage, which saveRead and replaceRead write.
     */
    public ImmutableList<MessageStatus> getUnreadCards(final long userId) {
        return WrappedCardCodec.fromJsonArray(JsonArrays.fromValues(readCursor().selectValues(userId)));
    }
}
