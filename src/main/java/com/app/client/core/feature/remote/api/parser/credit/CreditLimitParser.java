package com.app.client.core.feature.remote.api.parser.credit;

import com.d.a.b.a.m.a.ParseException;
import com.app.framework.lib.core.net.api.JsonResponseParser;
import com.d.b.a.l.a.a.a.a.GroupMapper;
import com.d.b.a.l.a.b.b.a.a.CardsState;

public final class CreditLimitParser extends JsonResponseParser {

    public static void parse(String responseText, CardsState state) throws ParseException {
        // The response text is decoded twice before it is mapped
        String text = decode(responseText);
        text = decode(text);
        // The decoded text is the array of groups, so no JsonObject is built here.
        state.setCards(GroupMapper.parseGroups(parseArray(text)));
    }
}
