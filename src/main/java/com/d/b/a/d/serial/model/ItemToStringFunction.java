/*
 * Guava function that renders a conversation group as the string form of ItemCodec's JSON object,
 * for use by ItemCodec.toJsonArray.
 */
package com.d.b.a.d.serial.model;

import com.app.client.core.account.chat.ConversationGroup;
import com.google.common.base.Function;

final class ItemToStringFunction implements Function<ConversationGroup, String> {

    public String toJsonString(final ConversationGroup item) {
        return ItemCodec.toJson(item).toString();
    }

    @Override
    public String apply(final ConversationGroup item) {
        return this.toJsonString(item);
    }
}
