/*
 * NotificationSettings that store both switches per instance; SettingsParser builds one from JSON.
 */
package com.example.app.core.model.user.prefs.notification;

import com.example.framework.core.base.model.data.MutableSettings;

public final class MutableNotificationSettings extends MutableSettings implements NotificationSettings {
    /**
     * Both start true, as in EnabledNotificationSettings, so a fresh instance acts like the fixed
     * default until it is set.
     */
    private boolean notificationsEnabled = true;
    private boolean soundEnabled = true;

    @Override
    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    @Override
    public void setNotificationsEnabled(boolean status) {
        this.notificationsEnabled = status;
    }

    @Override
    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    @Override
    public void setSoundEnabled(boolean status) {
        this.soundEnabled = status;
    }
}
