/*
 * Base for values keyed by a card id, stored once and read through a final getter.
 */
package com.app.common.lib.core.model.base;

/**
 * A value about one card, named by its id.
 */
public abstract class IdHolder {

    private final long id;

    protected IdHolder(long id) {
        this.id = id;
    }

    public final long getCardId() {
        return id;
    }
}
