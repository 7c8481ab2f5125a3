/*
 * Copies each present FlagState value onto a NotificationSettings object and writes only where the
 * value differs. getPrimary feeds notifications-enabled and getSecondary feeds sound-enabled. The
 * six checks are independent, so their order does not change the result.
 */
package com.app.client.core.settings.update.impl;

import com.example.app.core.model.user.prefs.notification.NotificationSettings;
import com.app.client.app.feature.card.net.model.request.values.FlagState;

import java.util.Objects;

/**
 * Applies the present values of the flags to the given settings and tells whether any of them changed.
 */

public class SettingsUpdater {
    private final FlagState settings;

    public SettingsUpdater(FlagState settings) {
        this.settings = settings;
    }

    /**
     * Example: with only searchByPhone present as true and the user's value false, one field is
     * written and the method returns true. A second call on the same user then returns false,
     * because nothing differs.
     */
    public boolean apply(NotificationSettings user) {
        boolean changed = false;

        // isPresent() must come first, because get() on an absent Guava Optional throws
        // IllegalStateException; an absent flag leaves the user's field as it is.
        if (this.settings.getProfileVisible().isPresent() && this.settings.getProfileVisible().get()
                != user.isProfileVisible()) {
            user.setProfileVisible(this.settings.getProfileVisible().get());
            changed = true;
        }
        if (this.settings.getSearchByPhone().isPresent() && this.settings.getSearchByPhone().get()
                != user.isSearchByPhone()) {
            user.setSearchByPhone(this.settings.getSearchByPhone().get());
            changed = true;
        }
        if (this.settings.getShareVisits().isPresent() && this.settings.getShareVisits().get()
                != user.isShareVisits()) {
            user.setShareVisits(this.settings.getShareVisits().get());
            changed = true;
        }
        // The primary flag drives the notifications-enabled setting.
        if (this.settings.getPrimary().isPresent() && this.settings.getPrimary().get()
                != user.isNotificationsEnabled()) {
            user.setNotificationsEnabled(this.settings.getPrimary().get());
            changed = true;
        }
        // The secondary flag drives the sound setting.
        if (this.settings.getSecondary().isPresent() && this.settings.getSecondary().get()
                != user.isSoundEnabled()) {
            user.setSoundEnabled(this.settings.getSecondary().get());
            changed = true;
        }
        // A Guava Optional cannot hold null, so a present ringtone is non-null. Objects.equals
        // also accepts a null user ringtone, which counts as different and is replaced.
        if (this.settings.getRingtone().isPresent() && !Objects.equals(
                this.settings.getRingtone().get(), user.getRingtone())) {
            user.setRingtone(this.settings.getRingtone().get());
            changed = true;
        }

        return changed;
    }
}
