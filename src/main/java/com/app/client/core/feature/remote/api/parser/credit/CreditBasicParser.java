/*
 * Parses a response that holds a card under "crd" into a CardHolderDetailState. When the state
 * already carries error code 30013, it also reads the optional "bexpt" long as the parent id.
 */
package com.app.client.core.feature.remote.api.parser.credit;

import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.app.framework.lib.core.net.api.JsonResponseParser;
import com.d.b.a.l.a.a.a.a.CardMapper;
import com.d.b.a.l.a.b.b.a.a.CardHolderDetailState;

public final class CreditBasicParser {

    public static void parse(String responseText, CardHolderDetailState state) throws ParseException {
        JsonObject object = JsonResponseParser.parseObject(responseText);
        // The card is set whatever the state's status.
        state.setCard(CardMapper.parseCard(JsonUtil.getObject(object, "crd")));
        // The error code is read from the state, so it must be set before parse is called.
        if (state.getErrorCode() == 30013) {
            state.setParentId(JsonResponseParser.getOptionalLong(object, "bexpt"));
        }
    }
}
