/*
 * Parses a response body, hands the whole JSON root to ProfileMapper and stores the mapped result
 * as the holder's offer. A ParseException from parsing propagates and leaves the holder unchanged.
 */
package com.app.client.core.api.http.service.parser.profile;

import com.d.b.a.l.a.a.a.b.ProfileMapper;
import com.app.client.core.service.remote.api.transport.event.offer.OfferHolder;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.ResponseParser;

public final class ProfileResponseParser {
    
    public static void fillProfile(String dataString, OfferHolder profileHolder) 
                throws ParseException {
        JsonObject root = ResponseParser.parse(dataString);
        profileHolder.setOffer(ProfileMapper.parseProfile(root));
    }

}
