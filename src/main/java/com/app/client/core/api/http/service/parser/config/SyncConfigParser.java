/*
 * Reads the scfg object of a response body into CacheSettings and stores it as the holder's price.
 * Because the class extends ResponseParser, parse, getObject and getInt are called directly.
 */
package com.app.client.core.api.http.service.parser.config;

import com.app.client.core.service.remote.api.transport.event.holder.PriceHolder;
import com.app.client.core.account.CacheSettings;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.ResponseParser;

public final class SyncConfigParser extends ResponseParser {
    
    public static void fillSyncConfig(String dataString, PriceHolder priceHolder)
                throws ParseException {
        JsonObject root = parse(dataString);
        
        JsonObject jsonQuality = getObject(root, "scfg");
        CacheSettings config = buildSyncConfig(jsonQuality);
        priceHolder.setPrice(config);
    }

    /**
     * The crdlvtmad value becomes the first constructor argument and usrccrdinum the second, so
     * swapping the keys would swap the settings.
     */
    private static CacheSettings buildSyncConfig(JsonObject root) {
        int threshold = getInt(root, "crdlvtmad");
        int inteval = getInt(root, "usrccrdinum");
        return new CacheSettings(threshold, inteval);
    }

}
