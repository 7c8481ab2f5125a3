/*
 * A network event that keeps the Query it was built with, plus a chat message card and a parent id
 * set later. The parent id comes back as an Optional, while getCard returns the field as it is,
 * null until setCard is called.
 */
package com.d.b.a.l.a.b.b.a.a;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.service.remote.api.transport.request.param.Query;
import com.google.common.base.Optional;

public final class CardHolderDetailState extends NetEvent {
    private final Query source;
    private ChatMessage card;
    private Long parentId;

    public CardHolderDetailState(Query source) {
        this.source = source;
    }

    public ChatMessage getCard() {
        return card;
    }

    public void setCard(ChatMessage card) {
        this.card = card;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Query getSource() {
        return source;
    }

    public Optional<Long> getParentId() {
        return Optional.fromNullable(parentId);
    }
}
