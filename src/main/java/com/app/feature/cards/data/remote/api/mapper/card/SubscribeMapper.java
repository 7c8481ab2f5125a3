/*
 * Builds a subscription request with the value under "crdid" and "subtp" fixed to the SUBSCRIBE
 * action's value. UnsubscribeMapper differs only in that constant.
 */
package com.app.feature.cards.data.remote.api.mapper.card;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.d.b.a.l.a.b.a.a.SubscriptionCommands;
import com.app.client.core.service.remote.api.transport.request.param.Count;

public final class SubscribeMapper
{
    public static JsonObject toSubscribeMap(Count value) {
        return new JsonBuilder().put("crdid", value.getValue()).put("subtp", SubscriptionCommands.SubscriptionAction.SUBSCRIBE.getValue()).build();
    }
}
