/*
 * A base for account holders whose field starts as the subclass's default and whose notifyChange
 * hands the current account to onChanged.
 */
package com.d.a.b.a.model;

import com.example.framework.core.base.model.account.Account;

/**
 * Holds the current account. It starts as createDefault(); every change goes to onChanged, where
 * the subclass stores it.
 */
public abstract class DataHolder {
    /**
     * createDefault runs inside the base constructor, before the subclass's own fields are set, so
     * it must not rely on them.
     */
    protected Account current = createDefault();

    protected abstract Account createDefault();

    protected abstract void onChanged(Account account);

    /**
     * Loads what the current account needs before it is read.
     */
    protected abstract void ensureReady();

    protected Account getCurrent() {
        return current;
    }

    protected void notifyChange() {
        onChanged(current);
    }
}
