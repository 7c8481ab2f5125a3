/*
 * Maps chat messages to and from flat JSON objects with short keys, nesting tag and content lists
 * as arrays through CategoryCodec and DealCodec. toJson and fromJson use the same key set, and the
 * array helpers apply them to each element in order. Decoding first builds the author, point and
 * address values, then passes everything to one ChatMessage constructor.
 */
package com.d.b.a.d.serial.model;

import com.app.client.core.account.chat.Address;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.MessageContent;
import com.app.client.core.account.chat.MessageTag;
import com.app.client.core.mapping.json.DealCodec;
import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.JsonFactory;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.model.GeoPointImpl;
import com.d.a.b.a.util.Logger;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Extending JsonUtil lets fromJson call getLong, getString and the other helpers without a
 * prefix.
 */
public final class CardCodec extends JsonUtil {

    /**
     * Keeps list order; an empty list yields an empty array.
     */
    public static JsonArray toJsonArray(final List<ChatMessage> cards) {
        final JsonArray result = JsonFactory.createArray();
        for (final ChatMessage card : cards) {
            result.add(toJson(card));
        }

        return result;
    }

    /**
     * The author, the status point and the location are dereferenced directly, so a null one
     * throws NullPointerException. "et" carries the updated time, "hsh" the text, "substs" the
     * edited flag, and "dl" getReference.
     */
    public static JsonObject toJson(final ChatMessage card) {
        return new JsonBuilder()
                .put("crdid", card.getId())
                .put("uid", card.getAuthor().getId())
                .put("unk", card.getAuthor().getName())
                .put("rc", card.getKind())
                .put("vc", card.getMode())
                .put("sc", card.getLevel())
                .put("ct", card.getSentTime())
                .put("et", card.getUpdatedTime())
                .put("lat", card.getStatus().getLatitude())
                .put("lng", card.getStatus().getLongitude())
                .put("cntry", card.getLocation().getCountry())
                .put("cty", card.getLocation().getCity())
                .put("prvnc", card.getLocation().getProvince())
                .put("dst", card.getLocation().getDistrict())
                .put("substs", card.isEdited())
                .put("hsh", card.getText())
                .put("crdctgryl", CategoryCodec.toJsonArray(card.getAttachments()))
                .put("crddl", DealCodec.toJsonArray(card.getContents()))
                .put("dl", card.getReference())
                .build();
    }

    public static ChatMessage fromJson(final JsonObject source) {
        final long cardId = getLong(source, "crdid");
        final long authorId = getLong(source, "uid");
        final String authorName = getString(source, "unk");

        final ChatMessage.MessageAuthor author = new ChatMessage.MessageAuthor(authorId, authorName);

        // Kind is read first here but is passed to the constructor after mode and level, so keep
        // that argument order when editing.
        final int cardKind = getInt(source, "rc");
        final int mode = getInt(source, "vc");
        final int level = getInt(source, "sc");
        final long dateCreatedMillis = getLong(source, "ct");
        final long dateEditedMillis = getLong(source, "et");

        final double statusLat = getDouble(source, "lat");
        final double statusLng = getDouble(source, "lng");
        final GeoPointImpl status = new GeoPointImpl(statusLat, statusLng);

        final String country = getString(source, "cntry");
        final String city = getString(source, "cty");
        final String province = getString(source, "prvnc");
        final String district = getString(source, "dst");

        // Address takes province before city, while the JSON writes cty before prvnc.
        final Address locality = new Address(country, province, city, district);

        final boolean edited = getBoolean(source, "substs");
        final String text = getString(source, "hsh");
        final ImmutableList<MessageTag> categories = CategoryCodec
                .fromJsonArray(getArray(source, "crdctgryl"));

        final ImmutableList<MessageContent> contents = DealCodec.fromJsonArray(getArray(source, "crddl"));

        // "dl" is a string and is passed as the last constructor argument, separate from the
        // numeric "et" time read above.
        final String dateEdited = getString(source, "dl");

        // Constructor order is id, author, point, address, mode, level, kind, created time, edited
        // time, contents, edited flag, text, tags, then the "dl" string.
        return new ChatMessage(cardId, author, status, locality, mode, level, cardKind, dateCreatedMillis,
                dateEditedMillis, contents, edited, text, categories, dateEdited);
    }

    public static ImmutableList<ChatMessage> fromJsonArray(final JsonArray cardArray) {

        final ImmutableList.Builder<ChatMessage> result = ImmutableList.builder();

        for (int i = 0; i < cardArray.size(); i++) {
            try {
                result.add(fromJson(cardArray.get(i)));
            }
            catch (final ParseException ex) {
                // An element whose decoding raises ParseException is logged and skipped, so the
                // result can be shorter than the array. With three elements and the second one
                // failing, two messages come back in their original order.
                Logger.logException(ex);
            }
        }

        return result.build();
    }
}
