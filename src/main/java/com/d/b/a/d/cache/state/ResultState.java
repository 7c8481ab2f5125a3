/*
 * Holds two independent optional results, an integer and a message tag, each guarded by its own
 * lock so that work on one never waits on the other. Each getter returns absent until the matching
 * setter runs, and again after the matching clear.
 */
package com.d.b.a.d.cache.state;

import com.app.client.core.account.chat.MessageTag;
import com.google.common.base.Optional;

public final class ResultState {

    private final Object integerLock = new Object();

    private final Object resultLock = new Object();

    private Optional<Integer> intResult = Optional.absent();

    private Optional<MessageTag> result = Optional.absent();

    public Optional<MessageTag> getResult() {
        synchronized (this.resultLock) {
            return this.result;
        }
    }

    public void setIntResult(final int intResult) {
        synchronized (this.integerLock) {
            this.intResult = Optional.of(intResult);
        }
    }

    public void setResult(final MessageTag result) {
        synchronized (this.resultLock) {
            this.result = Optional.of(result);
        }
    }

    public Optional<Integer> getIntResult() {
        synchronized (this.integerLock) {
            return this.intResult;
        }
    }

    public void clearResult() {
        synchronized (this.resultLock) {
            this.result = Optional.absent();
        }
    }

    public void clearIntResult() {
        synchronized (this.integerLock) {
            this.intResult = Optional.absent();
        }
    }

    /**
     * Clears the two values under separate locks, one after the other, so another thread can
     * briefly see the integer cleared while the tag is still set.
     */
    public void clearAll() {
        this.clearIntResult();
        this.clearResult();
    }
}
