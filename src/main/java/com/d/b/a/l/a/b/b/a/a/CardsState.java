/*
 * A network event carrying a list of conversation groups, null until setCards is called; unlike
 * its siblings the class is not final.
 */
package com.d.b.a.l.a.b.b.a.a;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.client.core.account.chat.ConversationGroup;
import com.google.common.collect.ImmutableList;

public class CardsState extends NetEvent {
    private ImmutableList<ConversationGroup> cards;

    public ImmutableList<ConversationGroup> getCards() {
        return cards;
    }

    public void setCards(ImmutableList<ConversationGroup> cards) {
        this.cards = cards;
    }
}
