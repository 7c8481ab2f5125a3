/*
 * Maps a Batch to JSON with the token under "csr" and the size under "pn". Both go through
 * conditional builder puts instead of plain put.
 */
package com.app.feature.cards.data.remote.api.mapper.card;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.app.client.core.service.remote.api.transport.request.param.Batch;

public final class CsrMapper
{
    public static JsonObject toCsrMap(Batch value) {
        return new JsonBuilder().putIfSet("csr", value.getToken()).putOptional("pn", value.getSize()).build();
    }
}
