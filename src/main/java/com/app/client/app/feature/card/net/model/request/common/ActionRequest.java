/*
 * Final request parameter type that passes a Measurement and a VerificationChannel.Type straight
 * to BaseActionRequest and adds nothing of its own.
 */
package com.app.client.app.feature.card.net.model.request.common;

import com.d.a.b.a.model.Measurement;
import com.client.core.base.api.protocol.auth.code.VerificationChannel;
import com.app.sdk.lib.core.network.api.payload.params.BaseActionRequest;

public final class ActionRequest extends BaseActionRequest {
    public ActionRequest(Measurement measurement, VerificationChannel.Type action) {
        super(measurement, action);
    }
}
