/*
 * Decodes the response once and fills an EntriesState with the "ise" flag as active, the results
 * mapped from the "urdl" array, the "unrdc" int as count and the "csr" long as timestamp.
 */
package com.app.client.core.feature.remote.api.parser.credit;

import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.app.framework.lib.core.net.api.JsonResponseParser;
import com.d.b.a.l.a.a.a.a.ResultMapper;
import com.d.b.a.l.a.b.b.a.a.EntriesState;

public final class UnrepaidCreditParser extends JsonResponseParser {

    public static void parse(String responseText, EntriesState state) throws ParseException {
        JsonObject object = parseObject(decode(responseText));
        boolean active = getBoolean(object, "ise");
        state.setActive(active);
        state.setEntries(ResultMapper.parseResults(getArray(object, "urdl")));
        // Read with getIntValue, whereas UnrepaidDetailParser reads the same key with getInt.
        int count = getIntValue(object, "unrdc");
        state.setCount(count);
        long timestamp = getLong(object, "csr");
        state.setTimestamp(timestamp);
    }
}
