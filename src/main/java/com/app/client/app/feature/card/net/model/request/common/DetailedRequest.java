/*
 * Final subclass of BaseDetailedRequest that forwards all eight constructor arguments, in order,
 * to the base class and adds no fields or methods.
 */
package com.app.client.app.feature.card.net.model.request.common;

import com.d.a.b.a.model.Measurement;
import com.app.sdk.lib.core.model.entity.RequestOwner;
import com.app.sdk.lib.core.network.api.payload.params.BaseDetailedRequest;

public final class DetailedRequest extends BaseDetailedRequest {
    public DetailedRequest(Measurement measurement, String subject, String item, String page, String action, RequestOwner owner, String cardId, int amount) {
        super(measurement, subject, item, page, action, owner, cardId, amount);
    }
}
