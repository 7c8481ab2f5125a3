/*
 * Every answer is a constant and setSettings drops its argument, so the object never changes
 * state.
 */
package com.example.framework.core.base.model.account;

import com.example.framework.core.base.model.data.Settings;
import com.google.common.base.Optional;

/**
 * The placeholder for no account: id -1, no name, settings that cannot be changed.
 */
public abstract class AbstractEmptyAccount {
    public long getUid() {
        return -1L;
    }

    /**
     * Goes through getUid, so a subclass that overrides getUid changes both ids.
     */
    public long getUserId() {
        return getUid();
    }

    public String getName() {
        return "";
    }

    public Optional<String> getEmail() {
        return Optional.absent();
    }

    public void setSettings(Settings settings) {
    }

    public boolean isEmpty() {
        return true;
    }
}
