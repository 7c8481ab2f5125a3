/*
 * A NetEvent that carries a list of ErrorReport items. The list starts empty and setItems replaces
 * it as a whole.
 */
package com.app.sdk.core.api.network.command.response.model;

import com.d.a.b.a.model.ErrorReport;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.google.common.collect.ImmutableList;

/**
 * The records the server hands back over the socket, to be kept with the others.
 */
public final class PresenceUpdate extends NetEvent {
    /**
     * Starts as the empty list, so getItems returns a list before any set. Calling setItems(null)
     * would undo that.
     */
    private ImmutableList<ErrorReport> items = ImmutableList.of();

    public ImmutableList<ErrorReport> getItems() {
        return items;
    }

    public void setItems(ImmutableList<ErrorReport> items) {
        this.items = items;
    }
}
