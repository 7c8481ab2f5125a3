/*
 * Core getters and setters hold a user's notification settings. The default methods only forward
 * to them under other names, so each pair of names reads and writes one value.
 */
package com.example.framework.core.base.model.data;

import com.app.sdk.core.base.state.dnd.DndPeriod;

/**
 * A user's settings: notices on or off (en), their sound (es) and vibration (ev), light and badge,
 * the do-not-disturb period and the ringtone.
 */
public interface Settings {
    boolean isNotifyEnabled();

    void setEnabled(boolean enabled);

    boolean isVoiceEnabled();

    void setSound(boolean sound);

    boolean isVibrationEnabled();

    void setVibrate(boolean vibrate);

    boolean isLightEnabled();

    boolean isBadgeEnabled();

    DndPeriod getNoDisturbPeriod();

    void setDndRange(DndPeriod period);

    String getRingtone();

    void setRingtone(String ringtone);

    // The server's three switches (en, es, ev) under the names its settings update gives them.
    default boolean isProfileVisible() {
        return isNotifyEnabled();
    }

    /**
     * Writes the same switch that isNotifyEnabled reads. For example, on MutableSettings,
     * setProfileVisible(false) makes both isNotifyEnabled and isMessageNotifyEnabled false.
     */
    default void setProfileVisible(boolean visible) {
        setEnabled(visible);
    }

    default boolean isSearchByPhone() {
        return isVoiceEnabled();
    }

    /**
     * An alias of setSound, so isVoiceEnabled follows it.
     */
    default void setSearchByPhone(boolean searchable) {
        setSound(searchable);
    }

    default boolean isShareVisits() {
        return isVibrationEnabled();
    }

    default void setShareVisits(boolean share) {
        setVibrate(share);
    }

    default boolean isMessageNotifyEnabled() {
        return isNotifyEnabled();
    }

    /**
     * Calls isEnabled on the period, so getNoDisturbPeriod must not return null; MutableSettings
     * and FixedSettings both use DndPeriods.none() when there is no period.
     */
    default boolean isNoDisturbEnabled() {
        return getNoDisturbPeriod().isEnabled();
    }

    default boolean isScheduleEnabled() {
        return isNoDisturbEnabled();
    }

    /**
     * getPeriod and getSchedule are further names for getNoDisturbPeriod, just as
     * isScheduleEnabled is for isNoDisturbEnabled.
     */
    default DndPeriod getPeriod() {
        return getNoDisturbPeriod();
    }

    default DndPeriod getSchedule() {
        return getNoDisturbPeriod();
    }
}
