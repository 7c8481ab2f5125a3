/*
 * One shared NotificationSettings whose notifications and sound switches always read true and
 * whose setters for them do nothing; BaseUser and UnknownUser use it as their default.
 */
package com.example.app.core.model.user.prefs.notification;

import com.example.framework.core.base.model.data.FixedSettings;

public final class EnabledNotificationSettings extends FixedSettings implements NotificationSettings {
    private static final EnabledNotificationSettings INSTANCE = new EnabledNotificationSettings();

    private EnabledNotificationSettings() {}

    public static EnabledNotificationSettings getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isNotificationsEnabled() {
        return true;
    }

    /**
     * Writes are dropped, so no single user can change the instance that every holder shares.
     */
    @Override
    public void setNotificationsEnabled(boolean status) {
        //do nothing
    }

    @Override
    public boolean isSoundEnabled() {
        return true;
    }

    @Override
    public void setSoundEnabled(boolean status) {
        //do nothing
    }
}
