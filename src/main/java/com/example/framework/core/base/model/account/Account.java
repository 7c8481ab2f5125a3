/*
 * Declares the account contract. The email comes as an Optional, so an account without one answers
 * absent instead of null.
 */
package com.example.framework.core.base.model.account;

import com.example.framework.core.base.model.data.Settings;
import com.google.common.base.Optional;

/**
 * A user account: its id, name, optional second text (email) and settings; S names the kind of
 * settings its users hold. getSettings is generic, so a caller gets the settings type it names.
 */
public interface Account<S extends Settings> {
    long getUid();

    long getUserId();

    String getName();

    Optional<String> getEmail();

    <T extends Settings> T getSettings();

    /**
     * Takes any Settings, not only S.
     */
    void setSettings(Settings settings);

    /**
     * True for the placeholder that stands for no account.
     */
    boolean isEmpty();
}
