/*
 * Mutable result of one blacklist page request, filled through setters once the reply is read and
 * then read back through the getters.
 */
package com.sdk.client.core.api.response.social.data.result.blacklist;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.google.common.collect.ImmutableList;
import com.sdk.client.core.model.user.BlacklistUser;

/**
 * One page of the blacklist. isLastPage carries the reply's "ise" flag, which is true once the
 * last page has come; BlackListActivity asks for the next page while it is false, from
 * getNextCursor.
 */
public final class BlacklistResponse extends NetEvent {
    /**
     * False until set, so a response that was never filled looks as if more pages remain.
     */
    private boolean lastPage;
    /**
     * Stays -1 until a cursor is set, so a reply that carried no cursor reads -1, not 0.
     */
    private long nextCursor = -1;
    /**
     * Null until setBlacklist is called; an unfilled response gives null, not an empty list.
     */
    private ImmutableList<BlacklistUser> blacklist;

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public long getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(long nextCursor) {
        this.nextCursor = nextCursor;
    }

    public ImmutableList<BlacklistUser> getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(ImmutableList<BlacklistUser> blacklist) {
        this.blacklist = blacklist;
    }
}
