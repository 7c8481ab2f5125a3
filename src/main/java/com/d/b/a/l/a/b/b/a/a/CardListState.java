/*
 * A network event for one page of receipts, built from a Paging value, with a cursor, the items
 * and a last-page flag set afterwards.
 */
package com.d.b.a.l.a.b.b.a.a;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.client.core.account.chat.MessageReceipt;
import com.app.client.core.service.remote.api.transport.request.param.Paging;
import com.google.common.collect.ImmutableList;

public final class CardListState extends NetEvent {
    private final Paging source;
    private long cursor;
    /**
     * Items start as an empty list and the flag as false, so a state that was never filled yields
     * no items rather than a null.
     */
    private ImmutableList<MessageReceipt> items = ImmutableList.of();
    private boolean lastPage = false;

    public CardListState(Paging source) {
        this.source = source;
    }

    public ImmutableList<MessageReceipt> getItems() {
        return items;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public void setItems(ImmutableList<MessageReceipt> items) {
        this.items = items;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }
}
