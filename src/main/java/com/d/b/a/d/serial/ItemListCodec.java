/*
 * Converts an endpoint list to and from JSON text whose top-level object holds a single array
 * under "skt". parse reads that array and decodes each element object with PairCodec.readPair into
 * an immutable list, keeping order. serialize maps each endpoint through PairCodec.toRecord and
 * writes the array under the same key, so its output has the shape parse reads.
 */
package com.d.b.a.d.serial;

import com.app.sdk.client.core.data.codec.PairCodec;
import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.JsonFactory;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.ParseException;
import com.app.sdk.core.base.state.endpoint.Endpoint;
import com.app.sdk.core.base.net.socket.route.EndpointList;
import com.google.common.collect.ImmutableList;

public final class ItemListCodec {

    private static JsonArray toCodecList(final ImmutableList<Endpoint> items) {
        final JsonArray result = JsonFactory.newArray();

        for (final Endpoint item : items) {
            result.add(PairCodec.toRecord(item));
        }

        return result;
    }

    public static EndpointList parse(final String source) throws ParseException {
        // This class catches no exceptions, so any failure while reading aborts the whole parse
        // rather than skipping one element.
        final JsonArray skt = JsonUtil.getArray(JsonFactory.parse(source), "skt");
        final ImmutableList<Endpoint> categories = fromCodecList(skt);

        return new EndpointList(categories);
    }

    private static ImmutableList<Endpoint> fromCodecList(final JsonArray items) {
        final ImmutableList.Builder<Endpoint> result = ImmutableList.builder();
        for (int i = 0; i < items.size(); i++) {
            result.add(PairCodec.readPair(JsonUtil.getObject(items, i)));
        }

        return result.build();
    }

    public static String serialize(final EndpointList model) {
        final JsonArray storedItems = toCodecList(model.getItems());
        return new JsonBuilder()
                .put("skt", storedItems)
                .build()
                .toString();
    }
}
