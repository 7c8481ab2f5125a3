/*
 * Copies four values from a refresh response into a PlanRef: the user id, access token, refresh
 * token and refresh timeout, read from the uid, tk, rtk and trt keys.
 */
package com.app.client.core.api.http.service.parser.account;

import com.app.client.core.service.remote.api.transport.event.result.PlanRef;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.ResponseParser;

public final class RefreshResponseParser {

    public static void fillRefresh(String dataString, PlanRef outToken) 
                throws ParseException  {
        // Each setter runs right after its key is read, so outToken is written in key order; a
        // ParseException from the body leaves it untouched.
        JsonObject root = ResponseParser.parse(dataString);
        
        long uid = ResponseParser.getLong(root, "uid");
        outToken.setUserId(uid);
        
        String access = ResponseParser.getString(root, "tk");
        outToken.setAccessToken(access);
        
        String refresh = ResponseParser.getString(root, "rtk");
        outToken.setRefreshToken(refresh);
        
        long expires = ResponseParser.getLong(root, "trt");
        outToken.setRefreshTimeout(expires);
    }

}
