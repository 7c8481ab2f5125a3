/*
 * Base for real accounts. The id, name and email are fixed at construction, while the settings can
 * be replaced; when none are held, the subclass supplies them.
 */
package com.example.framework.core.base.model.account;

import com.example.framework.core.base.model.data.Settings;
import com.google.common.base.Optional;
import com.google.common.base.Strings;

/**
 * An account with an id. Without settings of its own it reports createDefaultSettings().
 */
public abstract class AbstractAccount {
    private final long id;

    private final String name;

    private final String email;

    private Settings settings;

    /**
     * The name becomes "" and both email and settings are null.
     */
    protected AbstractAccount(long id) {
        this(id, "", null, null);
    }

    protected AbstractAccount(long id, String name, String email, Settings settings) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.settings = settings;
    }

    protected abstract Settings createDefaultSettings();

    public long getUid() {
        return id;
    }

    public long getUserId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Null and "" both come out as absent.
     */
    public Optional<String> getEmail() {
        return Optional.fromNullable(Strings.emptyToNull(email));
    }

    /**
     * The defaults are not stored, so each call made without settings goes to
     * createDefaultSettings again. The cast is unchecked: a caller that names the wrong T gets a
     * ClassCastException at its own assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends Settings> T getSettings() {
        return (T) (settings != null ? settings : createDefaultSettings());
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public boolean isEmpty() {
        return false;
    }
}
