/*
 * A network event holding an immutable list of chat messages, which setItems stores as given
 * without copying; null until set.
 */
package com.d.b.a.l.a.b.b.a.a;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.client.core.account.chat.ChatMessage;
import com.google.common.collect.ImmutableList;

public final class ItemsState extends NetEvent {
    private ImmutableList<ChatMessage> items;

    public ImmutableList<ChatMessage> getItems() {
        return items;
    }

    public void setItems(ImmutableList<ChatMessage> items) {
        this.items = items;
    }
}
