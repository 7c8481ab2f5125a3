package com.app.client.core.api.http.service.parser.config;

import com.app.client.core.service.remote.api.transport.event.holder.SegmentRef;
import com.app.sdk.core.base.json.node.JsonObject;
import com.app.sdk.core.base.json.node.ParseException;
import com.app.sdk.core.base.net.http.ResponseParser;

/**
 * Extends ResponseParser so parse and getBoolean are called unqualified; fillHr copies the hr flag
 * onto the SegmentRef.
 */
public final class HrResponseParser extends ResponseParser {

    public static void fillHr(String dataString, SegmentRef outHistory)
                throws ParseException {
        JsonObject root = parse(dataString);
        
        boolean hr = getBoolean(root, "hr");
        outHistory.setHr(hr);
    }

}
