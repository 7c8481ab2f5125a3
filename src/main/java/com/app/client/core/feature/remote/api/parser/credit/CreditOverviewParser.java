/*
 * Decodes the response text once, then fills a SearchResultState with the "ise" flag as active,
 * the "csr" long as timestamp and the cards from the "crdl" array.
 */
package com.app.client.core.feature.remote.api.parser.credit;

import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.app.framework.lib.core.net.api.JsonResponseParser;
import com.d.b.a.l.a.a.a.a.CardMapper;
import com.d.b.a.l.a.b.b.a.a.SearchResultState;

public class CreditOverviewParser extends JsonResponseParser {

    public static void parse(String responseText, SearchResultState state) throws ParseException {
        JsonObject values = parseObject(decode(responseText));
        state.setActive(getBoolean(values, "ise"));
        state.setTimestamp(getLong(values, "csr"));
        state.setItems(CardMapper.parseCards(getArray(values, "crdl")));
    }
}
