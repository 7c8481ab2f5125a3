/*
 * A mutable change set. Each setting is a nullable field exposed as an Optional, so an absent
 * value means that setting is left out.
 */
package com.app.sdk.lib.core.network.api.payload.params;

import com.app.sdk.core.base.state.dnd.DndPeriod;
import com.google.common.base.Optional;

/**
 * Settings to change on the server. Each is absent until set, and only the set ones are sent:
 * notices on (en), sound (es), vibration (ev), the do-not-disturb period and the ringtone. The
 * three switches are also read under the names the user settings give them (profile visible,
 * search by phone, share visits).
 */
public abstract class RequestParams {
    /**
     * null means unset, and setting a field back to null makes it absent again.
     */
    private Boolean eventName;
    private Boolean eventStatus;
    private Boolean eventValue;
    private DndPeriod quietWindow;
    private String ringtone;

    public Optional<Boolean> getEventName() {
        return Optional.fromNullable(eventName);
    }

    public void setEventName(Boolean value) {
        eventName = value;
    }

    public Optional<Boolean> getEventStatus() {
        return Optional.fromNullable(eventStatus);
    }

    public void setEventStatus(Boolean value) {
        eventStatus = value;
    }

    public Optional<Boolean> getEventValue() {
        return Optional.fromNullable(eventValue);
    }

    public void setEventValue(Boolean value) {
        eventValue = value;
    }

    public Optional<DndPeriod> getQuietWindow() {
        return Optional.fromNullable(quietWindow);
    }

    /**
     * DndPeriods.none() counts as present here, unlike null, and reads back with isEnabled false.
     */
    public void setQuietWindow(DndPeriod value) {
        quietWindow = value;
    }

    /**
     * Reads the same field as getEventName, so setEventName(false) also makes this return false.
     */
    public Optional<Boolean> getProfileVisible() {
        return getEventName();
    }

    /**
     * Backed by the eventStatus field, the same one getEventStatus reads.
     */
    public Optional<Boolean> getSearchByPhone() {
        return getEventStatus();
    }

    /**
     * Backed by the eventValue field, the same one getEventValue reads.
     */
    public Optional<Boolean> getShareVisits() {
        return getEventValue();
    }

    public Optional<String> getRingtone() {
        return Optional.fromNullable(ringtone);
    }

    public void setRingtone(String value) {
        ringtone = value;
    }
}
