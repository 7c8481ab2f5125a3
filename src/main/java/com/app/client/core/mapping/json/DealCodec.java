/*
 * Converts a card's content list to and from JSON. Writing is delegated to ItemListMapper, while
 * reading here rebuilds image and image-with-text contents field by field, so both sides must
 * agree on the keys.
 */
package com.app.client.core.mapping.json;

import com.app.client.core.account.chat.ImageContent;
import com.app.client.core.account.chat.ImageWithTextContent;
import com.app.client.core.account.chat.MessageContent;
import com.app.client.core.account.chat.MessageContentType;
import com.app.feature.cards.data.remote.api.mapper.card.ItemListMapper;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.model.a.Size;
import com.d.a.b.a.util.Logger;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * A card's contents in the cached card JSON, in the form a published card sends them
 * (ItemListMapper): "tp" type, "purl" address, "w"/"h" size, "piso", "pisd", "phswm" flags,
 * "pofs" the optional size value and "msg" the text.
 */
public final class DealCodec {

    public static JsonArray toJsonArray(final List<MessageContent> contents) {
        return ItemListMapper.toItemList(contents);
    }

    /**
     * Elements that fail with ParseException, and contents of an unknown type, are skipped.
     */
    public static ImmutableList<MessageContent> fromJsonArray(final JsonArray items) {
        // The builder keeps array order, so the result lists contents in the order the JSON gave
        // them.
        final ImmutableList.Builder<MessageContent> result = ImmutableList.builder();

        for (int i = 0; i < items.size(); i++) {
            // The try wraps a single element, so a ParseException drops only that element and the
            // loop goes on with the next.
            try {
                final JsonObject item = items.get(i);
                // The "tp" int picks the content kind; any kind other than the two below falls to
                // default and adds nothing.
                switch (MessageContentType.from(JsonUtil.getInt(item, "tp"))) {
                    case IMAGE:
                        result.add(new ImageContent(JsonUtil.getString(item, "purl"), readSize(item),
                                JsonUtil.getBoolean(item, "piso"), JsonUtil.getBoolean(item, "pisd"),
                                JsonUtil.getBoolean(item, "phswm"), JsonUtil.getOptionalInt(item, "pofs")));
                        break;
                    case IMAGE_WITH_TEXT:
                        // Same fields as an image plus the "msg" text, passed between the address
                        // and the size.
                        result.add(new ImageWithTextContent(JsonUtil.getString(item, "purl"),
                                JsonUtil.getString(item, "msg"), readSize(item),
                                JsonUtil.getBoolean(item, "piso"), JsonUtil.getBoolean(item, "pisd"),
                                JsonUtil.getBoolean(item, "phswm"), JsonUtil.getOptionalInt(item, "pofs")));
                        break;
                    default:
                        break;
                }
            }
            catch (final ParseException ex) {
                // A bad element is logged and not rethrown, so the caller gets a shorter list.
                Logger.logException(ex);
            }
        }

        return result.build();
    }

    private static Size readSize(final JsonObject item) {
        // Width and height come from "w" and "h" through getValue; both content kinds share this
        // helper.
        return new Size(JsonUtil.getValue(item, "w"), JsonUtil.getValue(item, "h"));
    }
}
