/*
 * Fills a Timespan from a token response, reusing its fields: uid goes into start time, the
 * refresh token into label, the refresh timeout into end time and the access token into title.
 */
package com.app.client.core.api.http.service.parser.account;

import com.app.client.core.service.remote.api.transport.event.result.Timespan;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.ResponseParser;

public final class TokenResponseParser {

    public static void fillToken(String dataString, Timespan outToken)
                throws ParseException  {
        // LogoutEventHandler reads these back in the same roles, taking start time as the guest
        // user id and title with label as the token pair.
        JsonObject root = ResponseParser.parse(dataString);
        
        long uid = ResponseParser.getLong(root, "uid");
        outToken.setStartTime(uid);
        
        String refreshToken = ResponseParser.getString(root, "rtk");
        outToken.setLabel(refreshToken);
        
        long refreshTimeous = ResponseParser.getLong(root, "trt");
        outToken.setEndTime(refreshTimeous);
        
        String accessToken = ResponseParser.getString(root, "tk");
        outToken.setTitle(accessToken);
    }

}
