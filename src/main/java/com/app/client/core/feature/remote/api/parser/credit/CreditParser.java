/*
 * Parses the response text as a JSON object without decoding it, and sets the card under "crd" as
 * the holder of a CardHolderState.
 */
package com.app.client.core.feature.remote.api.parser.credit;

import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.app.framework.lib.core.net.api.JsonResponseParser;
import com.d.b.a.l.a.a.a.a.CardMapper;
import com.d.b.a.l.a.b.b.a.a.CardHolderState;

public class CreditParser extends JsonResponseParser {

    public static void parse(String responseText, CardHolderState holder) throws ParseException {
        JsonObject object = parseObject(responseText);
        holder.setHolder(CardMapper.parseCard(getObject(object, "crd")));
    }
}
