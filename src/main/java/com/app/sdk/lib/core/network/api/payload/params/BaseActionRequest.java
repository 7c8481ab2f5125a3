/*
 * An immutable holder of a Measurement and a VerificationChannel.Type, stored as given for
 * subclasses to send.
 */
package com.app.sdk.lib.core.network.api.payload.params;

import com.client.core.base.api.protocol.auth.code.VerificationChannel;
import com.d.a.b.a.model.Measurement;

/**
 * Asks for a verification code for a phone number, sent the given way.
 */
public abstract class BaseActionRequest {
    private final Measurement measurement;

    private final VerificationChannel.Type action;

    /**
     * Neither argument is checked. getAction().getValue() gives 1 for TEXT and 2 for VOICE.
     */
    protected BaseActionRequest(Measurement measurement, VerificationChannel.Type action) {
        this.measurement = measurement;
        this.action = action;
    }

    public Measurement getMeasurement() {
        return measurement;
    }

    public VerificationChannel.Type getAction() {
        return action;
    }
}
