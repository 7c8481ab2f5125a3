/*
 * Parses result entries into MessageStatus values that pair an integer code with a card.
 * CardMapper.parseCard reads the card from the same object as the code, so a result entry carries
 * the card fields at its top level. parseResults logs and skips entries that throw ParseException
 * and drops those whose card has no contents, the same rule CardMapper.parseCards applies.
 */
package com.d.b.a.l.a.a.a.a;

import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.util.Logger;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.MessageStatus;
import com.google.common.collect.ImmutableList;

public final class ResultMapper {

    public static MessageStatus parseResult(JsonObject item) {
        int errorCode = JsonUtil.getInt(item, "", 0);
        ChatMessage receipt = CardMapper.parseCard(item);

        return new MessageStatus(errorCode, receipt);
    }

    public static ImmutableList<MessageStatus> parseResults(JsonArray array) {
        ImmutableList.Builder<MessageStatus> list = new ImmutableList.Builder<>();

        for (int i = 0; i < array.size(); i++) {
            try {
                JsonObject item = array.getObject(i);
                MessageStatus status = parseResult(item);

                // results whose card has no contents are skipped
                if (!status.getReceipt().getContents().isEmpty()) {
                    list.add(status);
                }
            } catch (ParseException e) {
                Logger.logException(e);
            }
        }
        return list.build();
    }
}
