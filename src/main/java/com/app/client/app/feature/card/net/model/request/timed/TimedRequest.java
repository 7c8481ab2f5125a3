/*
 * Final request that passes a delay straight to BaseTimedRequest and adds nothing else.
 */
package com.app.client.app.feature.card.net.model.request.timed;

import com.app.sdk.lib.core.network.api.payload.params.BaseTimedRequest;

public final class TimedRequest extends BaseTimedRequest {
    public TimedRequest(long delay) {
        super(delay);
    }
}
