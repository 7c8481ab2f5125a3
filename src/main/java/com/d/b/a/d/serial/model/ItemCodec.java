/*
 * Converts conversation groups to and from JSON objects holding the id, the title under "name",
 * the pinned flag under "ha" and a nested tag array under "categories". toJsonArray turns each
 * group into its JSON text through ItemToStringFunction and builds an array of strings.
 * fromJsonArray reads each element as an object through fromJson.
 */
package com.d.b.a.d.serial.model;

import com.app.client.core.account.chat.ConversationGroup;
import com.app.client.core.account.chat.MessageTag;
import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.JsonArrays;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.util.Logger;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

public final class ItemCodec {

    public static JsonArray toJsonArray(final List<ConversationGroup> items) {
        // Lists.transform returns a lazy view, so each group is converted only when the view is
        // read.
        return JsonArrays.toStringArray(Lists.transform(items,

                new ItemToStringFunction()));
    }

    public static JsonObject toJson(final ConversationGroup item) {
        return new JsonBuilder()
                .put("id", item.getId())
                .put("name", item.getTitle())
                .put("ha", item.isPinned())
                .put("categories", CategoryCodec.toJsonArray(item.getTags()))
                .build();

    }

    public static ConversationGroup fromJson(final JsonObject json) {
        final long id = JsonUtil.getLong(json, "id");
        final String title = JsonUtil.getString(json, "name");
        final boolean pinned = JsonUtil.getBoolean(json, "ha");
        // Nested tags go through CategoryCodec.fromJsonArray, which drops failing tags instead of
        // failing the group.
        final ImmutableList<MessageTag> tags = CategoryCodec.fromJsonArray(JsonUtil.getArray(json, "categories"));

        return new ConversationGroup(id, title, pinned, tags);
    }

    public static ImmutableList<ConversationGroup> fromJsonArray(final JsonArray items) {

        final ImmutableList.Builder<ConversationGroup> result = ImmutableList.builder();

        for (int i = 0; i < items.size(); i++) {
            try {
                result.add(fromJson(items.get(i)));
            }
            catch (final ParseException ex) {
                // A group that fails with ParseException is logged and skipped, keeping the order
                // of the rest.
                Logger.logException(ex);
            }
        }

        return result.build();
    }
}
