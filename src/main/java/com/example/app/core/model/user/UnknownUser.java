/*
 * Placeholder user held while no real user is loaded, and CurrentUserManager's default. Its one
 * shared instance reports UNKNOWN, hands out a NullFlag that ignores writes, and returns the fixed
 * always-enabled settings.
 */
package com.example.app.core.model.user;

import com.example.app.core.model.type.UserType;
import com.example.app.core.model.user.prefs.flag.Flag;
import com.example.app.core.model.user.prefs.flag.NullFlag;
import com.example.app.core.model.user.prefs.notification.EnabledNotificationSettings;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;
import com.example.framework.core.base.model.account.AbstractEmptyAccount;
import com.example.framework.core.base.model.data.Settings;

public final class UnknownUser extends AbstractEmptyAccount implements User {
    private static final UnknownUser INSTANCE = new UnknownUser();

    private UnknownUser() {}

    public static UnknownUser getInstance() {
        return INSTANCE;
    }

    @Override
    public UserType getUserType() {
        return UserType.UNKNOWN;
    }

    @Override
    public Flag getFlag() {
        return NullFlag.getInstance();
    }

    @Override
    public Settings getSettings() {
        // EnabledNotificationSettings ignores its notification and sound setters, so those changes
        // made through the placeholder have no effect.
        return defaultSettings();
    }

    public NotificationSettings defaultSettings() {
        return EnabledNotificationSettings.getInstance();
    }
}
