/*
 * A network event carrying search result messages with a timestamp and an active flag.
 */
package com.d.b.a.l.a.b.b.a.a;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.client.core.account.chat.ChatMessage;
import com.google.common.collect.ImmutableList;

import java.util.List;

public final class SearchResultState extends NetEvent {
    private long timestamp;
    private ImmutableList<ChatMessage> items;
    private boolean active;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The messages are copied into an ImmutableList, so the caller's list can change afterwards
     * without effect; null lists or elements throw NullPointerException, and items stay null until
     * this is called.
     */
    public void setItems(List<ChatMessage> messages) {
        this.items = ImmutableList.copyOf(messages);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public ImmutableList<ChatMessage> getItems() {
        return items;
    }

    public boolean isActive() {
        return active;
    }
}
