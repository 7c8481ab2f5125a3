/*
 * A network event holding the Caption it was built with and a chat message holder, which getHolder
 * returns as null until setHolder is called.
 */
package com.d.b.a.l.a.b.b.a.a;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.service.remote.api.transport.request.param.Caption;

public final class CardHolderState extends NetEvent {
    private final Caption source;
    private ChatMessage holder;

    public CardHolderState(Caption source) {
        this.source = source;
    }

    public ChatMessage getHolder() {
        return holder;
    }

    public void setHolder(ChatMessage holder) {
        this.holder = holder;
    }
}
