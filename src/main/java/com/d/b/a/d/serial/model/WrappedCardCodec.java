/*
 * Encodes a message status as an object with its integer code under "urc" and the full message,
 * through CardCodec, nested under "crd"; decoding reverses both steps. The array helpers keep
 * order, and fromJsonArray logs and skips elements that fail with ParseException.
 */
package com.d.b.a.d.serial.model;

import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.MessageStatus;
import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.JsonFactory;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.util.Logger;
import com.google.common.collect.ImmutableList;

import java.util.List;

public final class WrappedCardCodec {

    public static JsonArray toJsonArray(final List<MessageStatus> cards) {
        final JsonArray result = JsonFactory.createArray();
        for (final MessageStatus card : cards) {
            result.add(toJson(card));
        }

        return result;
    }

    /**
     * The nested message goes through CardCodec.toJson, so a receipt with a null author, point or
     * location throws and the whole status fails to encode.
     */
    public static JsonObject toJson(final MessageStatus card) {
        return new JsonBuilder()
                .put("urc", card.getCode())
                .put("crd", CardCodec.toJson(card.getReceipt()))
                .build();
    }

    public static MessageStatus fromJson(final JsonObject source) {
        final int code = JsonUtil.getInt(source, "urc");
        // Decoding the code and the nested message is all or nothing: if either throws
        // ParseException inside fromJsonArray, the whole status is skipped and no partial message
        // is kept.
        final ChatMessage receipt = CardCodec
                .fromJson(JsonUtil.getObject(source, "crd"));

        return new MessageStatus(code, receipt);
    }

    public static ImmutableList<MessageStatus> fromJsonArray(final JsonArray messages) {

        final ImmutableList.Builder<MessageStatus> result = ImmutableList.builder();

        for (int i = 0; i < messages.size(); i++) {
            try {
                result.add(fromJson(messages.get(i)));
            }
            catch (final ParseException ex) {
                Logger.logException(ex);
            }
        }

        return result.build();
    }
}
