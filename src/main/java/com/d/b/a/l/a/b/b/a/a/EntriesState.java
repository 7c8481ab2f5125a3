/*
 * A network event built from a Batch that carries a list of message statuses with a timestamp, an
 * active flag and a count, each filled by its own setter.
 */
package com.d.b.a.l.a.b.b.a.a;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.client.core.account.chat.MessageStatus;
import com.app.client.core.service.remote.api.transport.request.param.Batch;
import com.google.common.collect.ImmutableList;

public final class EntriesState extends NetEvent {
    private final Batch source;
    private long timestamp;
    /**
     * Unlike the items in CardListState, this list has no initial value, so getEntries returns
     * null until setEntries is called; the timestamp, count and flag start at zero and false.
     */
    private ImmutableList<MessageStatus> entries;
    private boolean active;
    private int count;

    public EntriesState(Batch source) {
        this.source = source;
    }

    public ImmutableList<MessageStatus> getEntries() {
        return entries;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEntries(ImmutableList<MessageStatus> entries) {
        this.entries = entries;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public boolean isActive() {
        return active;
    }
}
