/*
 * Common base for guest and registered users: it adds a Flag to the framework account and supplies
 * the fixed, always-enabled notification settings as the account default. One constructor takes
 * alias, nickname and settings; the other takes only an id.
 */
package com.example.app.core.model.user;

import com.example.app.core.model.user.prefs.flag.Flag;
import com.example.app.core.model.user.prefs.notification.EnabledNotificationSettings;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;
import com.example.framework.core.base.model.account.AbstractAccount;
import com.example.framework.core.base.model.data.Settings;

abstract class BaseUser extends AbstractAccount implements User {
    private final Flag flag;

    BaseUser(long id, String alias, String nickname, NotificationSettings notificationSettings, Flag flag) {
        super(id, alias, nickname, notificationSettings);
        this.flag = flag;
    }

    BaseUser(long id, Flag flag) {
        super(id);
        this.flag = flag;
    }

    @Override
    public final Flag getFlag() {
        return flag;
    }

    @Override
    protected Settings createDefaultSettings() {
        return defaultSettings();
    }

    /**
     * Final, so both subclasses share the same single default instance.
     */
    protected final NotificationSettings defaultSettings() {
        return EnabledNotificationSettings.getInstance();
    }
}
