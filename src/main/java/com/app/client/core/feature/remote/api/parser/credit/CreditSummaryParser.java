/*
 * Decodes the response once and fills a TimelineState with the "ise" flag as active, the cards
 * from "crdl" and the "csr" long as timestamp.
 */
package com.app.client.core.feature.remote.api.parser.credit;

import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.app.framework.lib.core.net.api.JsonResponseParser;
import com.d.b.a.l.a.a.a.a.CardMapper;
import com.d.b.a.l.a.b.b.a.a.TimelineState;

public final class CreditSummaryParser extends JsonResponseParser {

    public static void parse(String responseText, TimelineState state) throws ParseException {
        JsonObject object = parseObject(decode(responseText));
        state.setActive(getBoolean(object, "ise"));
        state.setItems(CardMapper.parseCards(getArray(object, "crdl")));
        state.setTimestamp(getLong(object, "csr"));
    }
}
