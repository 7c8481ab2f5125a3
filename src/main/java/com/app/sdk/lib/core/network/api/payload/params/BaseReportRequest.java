/*
 * Holds immutable login fields. Whether a code was entered is judged only by card being non-empty.
 */
package com.app.sdk.lib.core.network.api.payload.params;

import com.app.sdk.lib.core.model.entity.RequestOwner;
import com.d.a.b.a.model.Measurement;
import com.google.common.base.Strings;

/**
 * A login with a phone number: the code entered ("c", may be empty), the device's id ("di"),
 * name ("os") and kind ("dv").
 */
public abstract class BaseReportRequest {
    private final Measurement deviceIdentity;

    private final String card;

    private final String deviceId;

    private final String os;

    private final RequestOwner deviceVersion;

    /**
     * All five values are kept as given, and deviceVersion may be null.
     */
    protected BaseReportRequest(Measurement deviceIdentity, String card, String deviceId, String os,
                                RequestOwner deviceVersion) {
        this.deviceIdentity = deviceIdentity;
        this.card = card;
        this.deviceId = deviceId;
        this.os = os;
        this.deviceVersion = deviceVersion;
    }

    public Measurement getDeviceIdentity() {
        return deviceIdentity;
    }

    /**
     * Null and "" both count as no code; a value such as "1234" counts as one.
     */
    public boolean hasCard() {
        return !Strings.isNullOrEmpty(card);
    }

    /**
     * True when a code was entered, so the login proves itself with it.
     */
    public boolean isSubmitted() {
        // Returns exactly what hasCard returns, so the two never differ.
        return hasCard();
    }

    /**
     * Returns the raw value, which may be null or "" when hasCard is false.
     */
    public String getCard() {
        return card;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOs() {
        return os;
    }

    public RequestOwner getDeviceVersion() {
        return deviceVersion;
    }
}
