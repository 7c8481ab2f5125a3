/*
 * Fills a login result from a JSON body. The access token goes into name, the refresh token into
 * code and the refresh timeout into timestamp. A detail is built from uid, unk, the optional pt
 * value and the parsed notification settings. LoginSuccessHandler later reads these same fields.
 */
package com.app.client.core.api.http.service.parser.account;

import com.example.app.core.parse.json.user.settings.SettingsParser;
import com.app.client.core.service.remote.api.transport.event.result.SearchResult;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.ResponseParser;

public final class LoginResponseParser {

    public static void fillLogin(String dataString, SearchResult outAccount)
                throws ParseException {
        JsonObject root = ResponseParser.parse(dataString);
        
        String accessToken = ResponseParser.getString(root, "tk");
        outAccount.setName(accessToken);
        
        String refreshToken = ResponseParser.getString(root,  "rtk");
        outAccount.setCode(refreshToken);
        
        long refreshTimeout = ResponseParser.getLong(root,  "trt");
        outAccount.setTimestamp(refreshTimeout);
        
        long uid = ResponseParser.getLong(root, "uid");
        String sid = ResponseParser.getString(root, "unk");
        // pt is read through JsonUtil.optString, unlike the other keys, which go through
        // ResponseParser getters.
        String cc = JsonUtil.optString(root, "pt");
        
        NotificationSettings settings = SettingsParser.parse(root);
        SearchResult.ResultDetail detail = new SearchResult.ResultDetail(uid, sid, cc, settings);
        outAccount.setDetail(detail);
    }

}
