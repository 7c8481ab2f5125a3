/*
 * Parses a paged credit list into a CardListState, but only when the state already reports
 * success; otherwise the response text is never parsed and the state is left unchanged.
 */
package com.app.client.core.feature.remote.api.parser.credit;

import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.app.framework.lib.core.net.api.JsonResponseParser;
import com.app.client.core.account.chat.MessageReceipt;
import com.d.b.a.l.a.a.a.a.a.ChildCardMapper;
import com.d.b.a.l.a.b.b.a.a.CardListState;
import com.google.common.collect.ImmutableList;

public final class CreditListParser {

    /**
     * Maps the "crdrl" array into an ImmutableList of MessageReceipt through ChildCardMapper.
     */
    private static ImmutableList<MessageReceipt> parseCreditList(JsonObject object) {
        return ChildCardMapper.parseChildCards(JsonResponseParser.getArray(object, "crdrl"));
    }

    public static void parse(String responseText, CardListState state) throws ParseException {
        // Success is read from the state, so it must be set before parse is called.
        if (state.isSuccess()) {
            JsonObject object = JsonResponseParser.parseObject(responseText);
            // "ise" sets the last-page flag and "csr" the cursor.
            state.setLastPage(JsonUtil.getBoolean(object, "ise"));
            state.setCursor(JsonResponseParser.getLong(object, "csr"));
            state.setItems(parseCreditList(object));
        }
    }
}
