/*
 * Keeps an insertion-ordered, in-memory list of chat messages and a set of their ids, shared
 * through one lazily created instance. Every add goes through add, which checks both the id set
 * and the ids that TimedCache has stored. An id unseen in either place is appended; any other id
 * goes to replace, which only overwrites a list entry that has a matching id. Every public
 * operation synchronizes on the instance, so addAll and replaceAll run as one block relative to
 * other callers.
 */
package com.d.b.a.d.cache;

import com.app.client.core.account.chat.ChatMessage;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ItemCache {

    /**
     * Keeps arrival order. findById, removeById and replace scan it linearly and stop at the first
     * matching id.
     */
    private final ArrayList<ChatMessage> items = new ArrayList<>();

    /**
     * Ids of appended messages, used by add to choose between appending and replacing. removeById
     * and clear keep it in step with items.
     */
    private final Set<Long> ids = new HashSet<>();

    private ItemCache() {
    }

    public static ItemCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private TimedCache getTimedCache() {
        return TimedCache.getInstance();
    }

    /**
     * Returns the first message whose id matches, or absent; on an empty cache the loop never
     * runs.
     */
    public synchronized Optional<ChatMessage> findById(final long id) {
        Optional<ChatMessage> result = Optional.absent();

        for (final ChatMessage message : this.items) {
            if (message.getId() == id) {
                result = Optional.of(message);
                break;
            }
        }

        return result;
    }

    synchronized void add(final ChatMessage message) {
        // if we have the same item id in our memory cache or in the persistent store then we will replace it
        if (!this.ids.contains(message.getId()) && !this.getTimedCache().containsKey(message.getId())) {
            this.items.add(message);
            this.ids.add(message.getId());
        }
        else {
            // Example: with message 7 already in items, adding a new message 7 overwrites it at
            // the same index and the list does not grow. If 7 is known only to TimedCache and not
            // in items, replace finds no match and nothing is stored.
            this.replace(message);
        }
    }

    public synchronized void replaceAll(final ImmutableList<ChatMessage> messages) {
        for (final ChatMessage message : messages) {
            this.replace(message);
        }
    }

    public synchronized void addAll(final List<ChatMessage> messages) {
        for (final ChatMessage message : messages) {
            this.add(message);
        }
    }

    public synchronized ChatMessage removeById(final long id) {
        // The id leaves the set even when no list entry matches, and the method then returns null.
        this.ids.remove(id);

        ChatMessage result = null;

        for (final Iterator<ChatMessage> iterator = this.items.iterator(); iterator.hasNext(); ) {
            final ChatMessage next = iterator.next();

            if (next.getId() == id) {
                iterator.remove();
                result = next;
                break;
            }
        }

        return result;
    }

    public synchronized void clear() {
        this.ids.clear();
        this.items.clear();
    }

    /**
     * Replaces, in place, the cached item that has the same id as the given one.
     */
    synchronized void replace(final ChatMessage message) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).getId() == message.getId()) {
                this.items.set(i, message);
                break;
            }
        }
    }

    private static final class InstanceHolder {

        /**
         * Holder idiom: the instance is built on the first getInstance call, and class
         * initialization guarantees a single construction.
         */
        private static final ItemCache INSTANCE = new ItemCache();
    }
}
