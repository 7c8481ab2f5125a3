/*
 * Framework account typed to NotificationSettings that adds a user kind and an on/off Flag; it is
 * implemented by the placeholder, guest and registered users.
 */
package com.example.app.core.model.user;

import com.example.app.core.model.type.UserType;
import com.example.app.core.model.user.prefs.flag.Flag;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;
import com.example.framework.core.base.model.account.Account;

public interface User extends Account<NotificationSettings> {

    UserType getUserType();

    Flag getFlag();
}
