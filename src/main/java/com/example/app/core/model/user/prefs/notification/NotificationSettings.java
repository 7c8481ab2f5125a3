package com.example.app.core.model.user.prefs.notification;

import com.example.framework.core.base.model.data.Settings;

/**
 * Per-user switches for notifications and their sound.
 */
public interface NotificationSettings extends Settings {
    boolean isNotificationsEnabled();

    void setNotificationsEnabled(boolean status);

    boolean isSoundEnabled();

    void setSoundEnabled(boolean status);

    /**
     * Notices of comments on the user's cards: the notifications switch (ecrdn).
     */
    default boolean isCommentNoticeEnabled() {
        return isNotificationsEnabled();
    }

    /**
     * Notices of replies: the switch kept as sound (ecrdrn).
     */
    default boolean isReplyNoticeEnabled() {
        return isSoundEnabled();
    }
}
