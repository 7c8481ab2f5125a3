/*
 * Builds a subscription request with the value under "crdid" and "subtp" fixed to the UNSUBSCRIBE
 * action's value, mirroring SubscribeMapper's keys.
 */
package com.app.feature.cards.data.remote.api.mapper.card;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.d.b.a.l.a.b.a.a.SubscriptionCommands;
import com.app.client.core.service.remote.api.transport.request.param.Version;

public final class UnsubscribeMapper
{
    public static JsonObject toUnsubscribeMap(Version value) {
        return new JsonBuilder().put("crdid", value.getValue()).put("subtp", SubscriptionCommands.SubscriptionAction.UNSUBSCRIBE.getValue()).build();
    }
}
