/*
 * Decodes the response text once, parses it as a JSON object and stores the cards from its "crdl"
 * array in an ItemsState.
 */
package com.app.client.core.feature.remote.api.parser.credit;

import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.app.framework.lib.core.net.api.JsonResponseParser;
import com.d.b.a.l.a.a.a.a.CardMapper;
import com.d.b.a.l.a.b.b.a.a.ItemsState;

public final class CreditLineParser extends JsonResponseParser {

    public static void parse(String responseText, ItemsState state) throws ParseException {
        JsonObject object = parseObject(decode(responseText));
        state.setItems(CardMapper.parseCards(getArray(object, "crdl")));
    }
}
