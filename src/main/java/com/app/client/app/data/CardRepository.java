/*
 * Routes the signed-in user's card lists, notice lists and settings to the feature's store, the
 * comment repository or a preference store, always keyed by the user id read at call time.
 * Replacing writes clear the user's rows before saving, while appending writes only save. Every
 * list of cards also goes into the shared ItemCache. The ready flag is raised by setItems and
 * lowered by clear.
 */
package com.app.client.app.data;

import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.ConversationGroup;
import com.app.client.core.account.chat.MessageStatus;
import com.app.client.core.account.chat.MessageTag;
import com.app.feature.card.data.db.CardDatabase;
import com.app.feature.card.data.db.prefs.CardPreferenceStore;
import com.app.feature.card.data.repository.CommentRepository;
import com.d.b.a.d.cache.ItemCache;
import com.d.b.a.l.a.b.b.a.a.CardHolderDetailState;
import com.example.app.core.model.user.CurrentUserManager;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The card requests' view of the card store (com.app.feature.card.data.repository.CardRepository)
 * for the current user: "set" replaces a stored list, "append" adds to it. My cards
 * (card/gmcrdl), the cards I subscribed to (card/gmscrd), the cards I spread (card/gsl) and my
 * notices (card/gnrs) each have their table; the tag groups, the chosen tag and the unread count
 * are kept in the settings and preference stores. Every card a request brings is also kept in
 * memory (ItemCache), where findById looks.
 */
public final class CardRepository {
    private static final CardRepository INSTANCE = new CardRepository();

    /**
     * Volatile so a flag raised on a loading thread is seen by callers of isReady on other
     * threads.
     */
    private volatile boolean ready;

    private CardRepository() {
    }

    public static CardRepository getInstance() {
        return INSTANCE;
    }

    private com.app.feature.card.data.repository.CardRepository store() {
        return com.app.feature.card.data.repository.CardRepository.getInstance();
    }

    private CardPreferenceStore preferences() {
        // A new preference store is built over the user registry table on each call; the count,
        // the chosen tag and its reset all go through it.
        return new CardPreferenceStore(CardDatabase.getInstance().getStorageSource().getUserRegistryTable());
    }

    /**
     * Read on every call, so writes made after an account switch land under the new user's id.
     */
    private long userId() {
        return CurrentUserManager.getInstance().getUserId();
    }

    // My cards.

    public void setItems(List<ChatMessage> items) {
        // Deleting first makes this a replacement: cards stored before and missing from the new
        // list are gone. Only this method sets ready.
        store().deleteCard(userId());
        store().saveCards(userId(), items);
        ItemCache.getInstance().addAll(items);
        ready = true;
    }

    public void appendItems(List<ChatMessage> items) {
        store().saveCards(userId(), items);
        ItemCache.getInstance().addAll(items);
    }

    /**
     * Cards already stored are replaced by the ones given with the same id; the others are added.
     */
    public void mergeItems(List<ChatMessage> items) {
        // A LinkedHashMap keeps the first-seen order of ids while later puts replace the value;
        // e.g. stored ids [1,2,3] merged with [2,4] give ids 1,2,3,4, with card 2 taken from the
        // new list.
        Map<Long, ChatMessage> merged = new LinkedHashMap<Long, ChatMessage>();
        for (ChatMessage card : store().getPosts(userId())) {
            merged.put(card.getId(), card);
        }
        for (ChatMessage card : items) {
            merged.put(card.getId(), card);
        }
        store().deleteCard(userId());
        store().saveCards(userId(), new ArrayList<ChatMessage>(merged.values()));
        // Only the given cards go to memory; stored cards that were merged in are not added again.
        ItemCache.getInstance().addAll(items);
    }

    public ImmutableList<ChatMessage> listPending() {
        return store().getPosts(userId());
    }

    // The cards I subscribed to.

    public void setSavedItems(List<ChatMessage> items) {
        store().clearUnread(userId());
        store().saveUnread(userId(), items);
        ItemCache.getInstance().addAll(items);
    }

    public ImmutableList<ChatMessage> listCompleted() {
        return store().getSubscribedCards(userId());
    }

    // The cards I spread.

    public void onSharedLoaded(List<ChatMessage> items) {
        store().clearSubscribed(userId());
        store().saveSubscribed(userId(), items);
        ItemCache.getInstance().addAll(items);
    }

    /**
     * A failed page replaces nothing: what it carries is added to the stored list.
     */
    public void onSharedFailed(List<ChatMessage> items) {
        // Nothing goes to ItemCache here, so findById sees these cards only if another load put
        // them in memory.
        store().saveSubscribed(userId(), items);
    }

    public ImmutableList<ChatMessage> listFailed() {
        return store().getSpreadCards(userId());
    }

    // My notices and their unread count.

    public void setRecords(List<MessageStatus> records) {
        // replaceRead swaps the whole notice list, while appendRecords' saveRead adds to it.
        store().replaceRead(userId(), records);
    }

    public void appendRecords(List<MessageStatus> records) {
        store().saveRead(userId(), records);
    }

    public ImmutableList<MessageStatus> listStatuses() {
        return store().getUnreadCards(userId());
    }

    public void setRecordCount(int count) {
        setCount(count);
    }

    public void setCount(int count) {
        preferences().saveCount(userId(), count);
    }

    public int getCount() {
        // An absent count reads as 0.
        return preferences().getCount(userId()).or(0);
    }

    /**
     * The server has taken the notices as read: none are left and the count is 0.
     */
    public void clearAll() {
        store().replaceRead(userId(), ImmutableList.<MessageStatus>of());
        setCount(0);
    }

    // A published card.

    /**
     * The draft was saved under its uuid before the card/issue request; a published card joins my
     * cards and its draft is dropped, a failed one marks the draft failed.
     */
    public void onCardIssued(CardHolderDetailState state) {
        // The draft's uuid is read from the source's name; the same uuid finds the draft in both
        // branches.
        String uuid = state.getSource().getName();
        // A success without a card counts as a failure, so the draft is marked failed rather than
        // dropped.
        if (state.isSuccess() && state.getCard() != null) {
            store().deletePost(userId(), uuid);
            appendItems(ImmutableList.of(state.getCard()));
        } else {
            store().markFailed(userId(), uuid);
        }
    }

    // The tag groups and the chosen tag.

    public void mergeItems(ImmutableList<ConversationGroup> groups) {
        // An overload of mergeItems chosen by the list's static type: groups go to
        // CommentRepository and never to the card store or memory.
        CommentRepository.getInstance().saveComments(groups);
    }

    public ImmutableList<ConversationGroup> listAll() {
        return CommentRepository.getInstance().getComments();
    }

    public void storeTag(MessageTag tag) {
        preferences().saveCard(userId(), tag);
    }

    public Optional<MessageTag> getCurrent() {
        return preferences().getCard(userId());
    }

    public void reset() {
        preferences().clearCard(userId());
    }

    // Reading positions of the cards' comments.

    public Optional<Long> findLatestId(long cardId) {
        return store().getLatestId(userId(), cardId);
    }

    public void markRange(long cardId, long latestId) {
        store().saveCardIds(userId(), cardId, latestId);
    }

    // The cards in memory.

    public Optional<ChatMessage> findById(long id) {
        // Looks in memory only, never in the stored tables.
        return ItemCache.getInstance().findById(id);
    }

    /**
     * Forgets the cards in memory; the next list loaded makes the store ready again.
     */
    public void clear() {
        ItemCache.getInstance().clear();
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }
}
