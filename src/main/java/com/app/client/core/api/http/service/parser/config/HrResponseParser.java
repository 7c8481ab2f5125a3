/*
 * Reads the boolean hr key of a response body and stores it in the given SegmentRef. Because the
 * class extends ResponseParser, parse and getBoolean are called unqualified.
 */
package com.app.client.core.api.http.service.parser.config;

import com.app.client.core.service.remote.api.transport.event.holder.SegmentRef;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.ResponseParser;

public final class HrResponseParser extends ResponseParser {

    public static void fillHr(String dataString, SegmentRef outHistory)
                throws ParseException {
        JsonObject root = parse(dataString);
        
        boolean hr = getBoolean(root, "hr");
        outHistory.setHr(hr);
    }

}
