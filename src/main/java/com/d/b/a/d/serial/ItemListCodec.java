package com.d.b.a.d.serial;

import com.app.sdk.client.core.data.codec.PairCodec;
import com.d.a.b.a.m.JsonBuilder;
import com.app.common.lib.core.json.JsonHelper;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.ParseException;
import com.app.common.lib.core.model.store.StoredItem;
import com.app.common.lib.core.payload.item.model.ItemBundle;
import com.google.common.collect.ImmutableList;

public final class ItemListCodec {

    private static JsonArray toCodecList(final ImmutableList<StoredItem> items) {
        final JsonArray result = JsonHelper.newArray();

        for (final StoredItem item : items) {
            result.add(PairCodec.toRecord(item));
        }

        return result;
    }

    /**
     * Expects a JSON object with the item list under "skt", the same key serialize writes, so
     * output from serialize parses back.
     */
    public static ItemBundle parse(final String source) throws ParseException {
        final JsonArray skt = JsonUtil.getArray(JsonHelper.parse(source), "skt");
        final ImmutableList<StoredItem> categories = fromCodecList(skt);

        return new ItemBundle(categories);
    }

    /**
     * Unlike the model codecs, there is no per-element catch here. Anything thrown while reading
     * an element ends the whole parse.
     */
    private static ImmutableList<StoredItem> fromCodecList(final JsonArray items) {
        final ImmutableList.Builder<StoredItem> result = ImmutableList.builder();
        for (int i = 0; i < items.size(); i++) {
            result.add(PairCodec.readPair(JsonHelper.getObject(items, i)));
        }

        return result.build();
    }

    public static String serialize(final ItemBundle model) {
        final JsonArray storedItems = toCodecList(model.getItems());
        return new JsonBuilder()
                .put("skt", storedItems)
                .build()
                .toString();
    }
}
