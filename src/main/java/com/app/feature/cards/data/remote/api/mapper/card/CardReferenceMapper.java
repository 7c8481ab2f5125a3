/*
 * Maps Paging to JSON. The offset is always written under "crdid". The cursor ("crdrid") and limit
 * ("pn") go through the conditional putIfSet and putOptional calls.
 */
package com.app.feature.cards.data.remote.api.mapper.card;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.app.client.core.service.remote.api.transport.request.param.Paging;

public final class CardReferenceMapper {

    public static JsonObject toCardReferenceMap(Paging value) {
        return new JsonBuilder().put("crdid", value.getOffset()).putIfSet("crdrid", value.getCursor()).putOptional("pn", value.getLimit()).build();
    }
}
