/*
 * Builds the full device JSON object from a DetailedRequest. Identity, card and OS fields are
 * written unconditionally. "pt", "dv" and "di" go through nullable, conditional or optional puts.
 */
package com.app.feature.cards.data.remote.api.mapper.client;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.app.client.app.feature.card.net.model.request.common.DetailedRequest;

public final class FullDeviceMapper
{
    public static JsonObject toFullDeviceMap(DetailedRequest value) {
        return new JsonBuilder().put("mid", value.getDeviceIdentity().getMid()).put("cc", value.getDeviceIdentity().getCountryCode())
                .put("unk", value.getUnknown()).put("c", value.getCard()).put("os", value.getOs()).put("cid", value.getCardId())
                .putNullable("pt", value.getPt()).putIf(value.hasDeviceVersion(), "dv", value.getDeviceVersion().getValue()).putOptional("di", value.getDeviceId())
                .build();
    }
}
