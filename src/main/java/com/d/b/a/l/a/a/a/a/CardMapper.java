/*
 * Builds chat messages from card JSON. parseCard reads a flat object: the author, place and
 * location come from fields of that same object, while the contents and categories come from
 * nested arrays handed to AdMapper.parseAds and CategoryMapper.parseCategories. parseCards maps an
 * array and keeps only cards that end up with at least one content item. ResultMapper also calls
 * parseCard, so a field change here affects both.
 */
package com.d.b.a.l.a.a.a.a;

import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.model.GeoPointImpl;
import com.d.a.b.a.util.Logger;
import com.app.client.core.account.chat.Address;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.MessageContent;
import com.app.client.core.account.chat.MessageTag;
import com.google.common.collect.ImmutableList;

public final class CardMapper {

    public static ChatMessage parseCard(JsonObject item) {
        long cardId = JsonUtil.getLong(item, "crdid");
        ChatMessage.MessageAuthor owner = parseCardOwner(item);

        // The three ints are read in the order cardKind, postNum, monetKind but passed to
        // ChatMessage as postNum, monetKind, cardKind; keep that argument order when editing
        // either side.
        int cardKind = JsonUtil.getInt(item, "", 0);
        int postNum = JsonUtil.getInt(item, "", 0);
        int monetKind = JsonUtil.getInt(item, "", 0);
        long createdAt = JsonUtil.getLong(item, "");
        long finishAt = JsonUtil.getLong(item, "");
        double lat = JsonUtil.getDouble(item, "lat");
        double lon = JsonUtil.getDouble(item, "lng");
        GeoPointImpl location = new GeoPointImpl(lat, lon);

        String shortCountry = JsonUtil.getString(item, "cntry");
        String regionName = JsonUtil.getString(item, "");
        String cityName = JsonUtil.getString(item, "");
        String districtName = JsonUtil.getString(item, "dst");
        Address placeName = new Address(shortCountry, regionName, cityName, districtName);

        // Ad entries that throw ParseException or have an unknown type are dropped inside
        // AdMapper.parseAds and do not fail the card, so a card whose ads all drop out gets empty
        // contents and parseCards then leaves it out.
        ImmutableList<MessageContent> contents = AdMapper.parseAds(JsonUtil.getArray(item, ""));
        boolean isSubstantate = JsonUtil.getBoolean(item, "substs");
        String annotation = JsonUtil.getString(item, "");
        ImmutableList<MessageTag> categories = CategoryMapper.parseCategories(JsonUtil.getArray(item, ""));

        String cardName = JsonUtil.getString(item, "");

        return new ChatMessage(cardId, owner, location, placeName, postNum, monetKind, cardKind,
                createdAt, finishAt, contents, isSubstantate, annotation, categories, cardName);
    }

    public static ImmutableList<ChatMessage> parseCards(JsonArray array) {
        ImmutableList.Builder<ChatMessage> list = ImmutableList.builder();

        // For three cards where the first throws ParseException and the third has no contents,
        // only the second is returned.
        for (int i = 0; i < array.size(); i++) {
            try {
                JsonObject item = array.getObject(i);
                ChatMessage card = parseCard(item);

                // cards without contents are skipped
                if (!card.getContents().isEmpty()) {
                    list.add(card);
                }
            } catch (ParseException e) {
                Logger.logException(e);
            }
        }
        return list.build();
    }

    private static ChatMessage.MessageAuthor parseCardOwner(JsonObject item) {
        long userId = JsonUtil.getLong(item, "uid");
        String userName = JsonUtil.getString(item, "");

        return new ChatMessage.MessageAuthor(userId, userName);
    }
}
