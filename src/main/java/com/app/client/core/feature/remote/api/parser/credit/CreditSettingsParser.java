/*
 * Parses the undecoded response into a FeedState, setting in turn the "ise" boolean as active, the
 * cards from "crdl" and the "csr" long as timestamp.
 */
package com.app.client.core.feature.remote.api.parser.credit;

import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.app.framework.lib.core.net.api.JsonResponseParser;
import com.d.b.a.l.a.a.a.a.CardMapper;
import com.d.b.a.l.a.b.b.a.a.FeedState;

public final class CreditSettingsParser {

    public static void parse(String responseText, FeedState state) throws ParseException {
        JsonObject object = JsonResponseParser.parseObject(responseText);
        boolean active = JsonUtil.getBoolean(object, "ise");
        state.setActive(active);
        state.setItems(CardMapper.parseCards(JsonResponseParser.getArray(object, "crdl")));
        // Unlike in CreditSummaryParser, the text here is not decoded first.
        long timestamp = JsonUtil.getLong(object, "csr");
        state.setTimestamp(timestamp);
    }
}
