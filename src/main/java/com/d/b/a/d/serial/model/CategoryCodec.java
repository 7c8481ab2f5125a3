/*
 * Encodes a message tag as an object with "id" and "name" keys and decodes it back, with array
 * forms that keep element order. CardCodec and ItemCodec reuse these helpers for their nested tag
 * lists.
 */
package com.d.b.a.d.serial.model;

import com.app.client.core.account.chat.MessageTag;
import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.JsonFactory;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.util.Logger;
import com.google.common.collect.ImmutableList;

import java.util.List;

public final class CategoryCodec {

    public static JsonArray toJsonArray(final List<MessageTag> categories) {
        final JsonArray result = JsonFactory.createArray();
        for (final MessageTag category : categories) {
            result.add(toJson(category));
        }

        return result;
    }

    public static JsonObject toJson(final MessageTag category) {
        return new JsonBuilder()
                .put("id", category.getId())
                .put("name", category.getLabel())
                .build();
    }

    public static MessageTag fromJson(final JsonObject source) {
        final long id = JsonUtil.getLong(source, "id");
        final String name = JsonUtil.getString(source, "name");

        // Takes the id and name as read; no validation happens here.
        return new MessageTag(id, name);
    }

    public static ImmutableList<MessageTag> fromJsonArray(final JsonArray categoryArray) {

        final ImmutableList.Builder<MessageTag> result = ImmutableList.builder();

        for (int i = 0; i < categoryArray.size(); i++) {
            try {
                result.add(fromJson(categoryArray.get(i)));
            }
            catch (final ParseException ex) {
                // A failing entry is logged and dropped, so a tag list with one bad entry decodes
                // to the remaining tags in order.
                Logger.logException(ex);
            }
        }

        return result.build();
    }
}
