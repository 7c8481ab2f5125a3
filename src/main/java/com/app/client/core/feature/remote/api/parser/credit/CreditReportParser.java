/*
 * Decodes and parses the response, then fills a CardDetailState from it according to the status
 * the state already holds.
 */
package com.app.client.core.feature.remote.api.parser.credit;

import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.app.framework.lib.core.net.api.JsonResponseParser;
import com.d.b.a.l.a.a.a.a.a.ChildCardMapper;
import com.d.b.a.l.a.b.b.a.a.CardDetailState;

public final class CreditReportParser extends JsonResponseParser {

    public static void parse(String responseText, CardDetailState state) throws ParseException {
        // Decoding and parsing run before the status check, so unparseable text can throw
        // ParseException even for a failed state.
        JsonObject object = parseObject(decode(responseText));
        if (state.isSuccess()) {
            state.setCard(ChildCardMapper.parseChildCard(getObject(object, "crdr")));
        } else if (state.getErrorCode() == 30013) {
            // Any other error code leaves the state unchanged.
            state.setParentId(getOptionalLong(object, "bexpt"));
        }
    }
}
