/*
 * An immutable base holding a server id fixed at construction and exposed by getId.
 */
package com.app.sdk.core.api.model.entity;

/**
 * A model with a server id.
 */
public abstract class BaseEntity {
    private final long id;

    protected BaseEntity(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
