/*
 * Full account with alias, nickname, notification settings and flag, reported as REGISTERED;
 * CurrentUserManager builds a new one for each nickname or avatar change.
 */
package com.example.app.core.model.user;

import com.example.app.core.model.type.UserType;
import com.example.app.core.model.user.prefs.flag.Flag;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;

public final class RegisteredUser extends BaseUser implements User {
    public RegisteredUser(long chatId, String alias, String nickname, NotificationSettings notificationSettings, Flag flag) {
        super(chatId, alias, nickname, notificationSettings, flag);
    }

    @Override
    public UserType getUserType() {
        return UserType.REGISTERED;
    }
}
