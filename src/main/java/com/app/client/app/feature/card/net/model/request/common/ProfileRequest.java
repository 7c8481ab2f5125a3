/*
 * Profile request that hands the Measurement and name to BaseProfileRequest, keeps the AuthAction
 * itself, and exposes it through getSource.
 */
package com.app.client.app.feature.card.net.model.request.common;

import com.d.b.a.l.a.b.a.b.AuthCommands.AuthAction;
import com.d.a.b.a.model.Measurement;
import com.app.sdk.lib.core.network.api.payload.params.BaseProfileRequest;

public final class ProfileRequest extends BaseProfileRequest {

    /**
     * Set once in the constructor; a null argument is stored as given.
     */
    private final AuthAction source;

    public ProfileRequest(Measurement measurement, String name, AuthAction source) {
        super(measurement, name);
        this.source = source;
    }

    public AuthAction getSource() {
        return source;
    }
}
