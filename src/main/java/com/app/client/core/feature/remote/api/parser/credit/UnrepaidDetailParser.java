/*
 * Decodes and parses the response, then sets the "unrdc" int as the count of a CountState, but
 * only when the state reports success.
 */
package com.app.client.core.feature.remote.api.parser.credit;

import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.app.framework.lib.core.net.api.JsonResponseParser;
import com.d.b.a.l.a.b.b.a.a.CountState;

public final class UnrepaidDetailParser extends JsonResponseParser {

    public static void parse(String responseText, CountState state) throws ParseException {
        // Decoding and parsing run before the success check, so a failed state still needs
        // parseable text.
        JsonObject object = parseObject(decode(responseText));
        if (state.isSuccess()) {
            int unrepaidCount = getInt(object, "unrdc");
            state.setCount(unrepaidCount);
        }
    }
}
