/*
 * Parses a response body into JSON and stores the notification settings read from it as the
 * holder's leg. If parsing throws ParseException, setLeg is never reached and the holder is
 * untouched.
 */
package com.app.client.core.api.http.service.parser.account;

import com.example.app.core.parse.json.user.settings.SettingsParser;
import com.app.client.core.service.remote.api.transport.event.result.LegHolder;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.ResponseParser;

public final class AuthResponseParser {

    public static void fillAuth(String dataString, LegHolder holder)
                throws ParseException {
        JsonObject root = ResponseParser.parse(dataString);
        holder.setLeg(SettingsParser.parse(root));
    }

}
