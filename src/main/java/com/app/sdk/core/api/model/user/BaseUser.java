/*
 * An immutable base keyed by a user id; getId and getUserId both return that same value.
 */
package com.app.sdk.core.api.model.user;

/**
 * A user known by id.
 */
public abstract class BaseUser {
    private final long userId;

    protected BaseUser(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public long getId() {
        return userId;
    }
}
