/*
 * Maps JSON entries to MessageReceipt values with a card id, an own id, an optional parent id, a
 * sender, a message and a creation time. The sender is built from fields of the same object.
 * parseChildCards fetches each element through JsonUtil.getObject and adds every result without
 * filtering.
 */
package com.d.b.a.l.a.a.a.a.a;

import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.app.client.core.account.chat.MessageReceipt;
import com.google.common.collect.ImmutableList;

public final class ChildCardMapper {

    public static MessageReceipt parseChildCard(JsonObject item) {
        long cardId = JsonUtil.getLong(item, "crdid");
        long childId = JsonUtil.getLong(item, "crdrid");
        // The parent id is a boxed Long from getNullableLong, so it can hold null where the other
        // ids are primitives.
        Long parentId = JsonUtil.getNullableLong(item, "pcrdrid");
        MessageReceipt.ReceiptSender owner = parseChildOwner(item);
        String announcement = JsonUtil.getString(item, "msg");
        long createTime = JsonUtil.getLong(item, "");

        return new MessageReceipt(cardId, childId, parentId, owner, announcement, createTime);
    }

    public static ImmutableList<MessageReceipt> parseChildCards(JsonArray array) {
        ImmutableList.Builder<MessageReceipt> list = new ImmutableList.Builder<>();

        // There is no per-element catch here, so an exception from any element leaves the loop and
        // no list is returned, unlike the mappers in the parent package.
        for (int i = 0; i < array.size(); i++) {
            JsonObject item = JsonUtil.getObject(array, i);
            MessageReceipt childCard = parseChildCard(item);

            list.add(childCard);
        }
        return list.build();
    }

    private static MessageReceipt.ReceiptSender parseChildOwner(JsonObject item) {
        long userId = JsonUtil.getLong(item, "uid");
        String firstName = JsonUtil.getString(item, "");
        String avatarAddress = JsonUtil.getString(item, "");

        return new MessageReceipt.ReceiptSender(userId, firstName, avatarAddress);
    }
}
