/*
 * An immutable pair of a Measurement and the code string, both kept as given. The code is not
 * trimmed or checked for being empty.
 */
package com.app.sdk.lib.core.network.api.payload.params;

import com.d.a.b.a.model.Measurement;

/**
 * A phone number and the verification code entered for it.
 */
public abstract class BaseProfileRequest {
    private final Measurement measurement;

    private final String code;

    protected BaseProfileRequest(Measurement measurement, String code) {
        this.measurement = measurement;
        this.code = code;
    }

    public Measurement getMeasurement() {
        return measurement;
    }

    public String getCode() {
        return code;
    }
}
