/*
 * A network event that keeps the Price it was built with and, once they are set, a receipt card
 * and a parent id. Both getters wrap their field with Optional.fromNullable, so they report absent
 * until set, or again after a null is set.
 */
package com.d.b.a.l.a.b.b.a.a;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.client.core.account.chat.MessageReceipt;
import com.app.client.core.service.remote.api.transport.request.param.Price;
import com.google.common.base.Optional;

public final class CardDetailState extends NetEvent {
    private final Price source;
    private MessageReceipt card;
    private Long parentId;

    public CardDetailState(Price source) {
        this.source = source;
    }

    public Optional<MessageReceipt> getCard() {
        return Optional.fromNullable(card);
    }

    public void setCard(MessageReceipt card) {
        this.card = card;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Optional<Long> getParentId() {
        return Optional.fromNullable(parentId);
    }
}
