/*
 * Builds an endpoint list from the skt array of a response and stores it in the holder. This
 * happens only when the holder already reports success; otherwise the body is not parsed at all.
 * Each array element supplies a host under h and a port under p.
 */
package com.app.client.core.api.http.service.parser.config;

import com.app.client.core.service.remote.api.transport.event.holder.ProductHolder;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.ResponseParser;
import com.app.sdk.core.base.net.socket.route.EndpointList;
import com.app.sdk.core.base.state.endpoint.Endpoint;
import com.google.common.collect.ImmutableList;

public final class SktListParser {
    
    /**
     * Keeps the array order, and an empty array gives an empty immutable list. For example, an
     * array holding one object with h "a" and p 80 yields a single Endpoint("a", 80).
     */
    private static ImmutableList<Endpoint> parseSktList(JsonArray array) {
        ImmutableList.Builder<Endpoint> builder  = ImmutableList.builder();
        for (int i = 0; i < array.size(); ++i) {
            JsonObject jSkt = JsonUtil.getObjectAt(array, i);
            String host = JsonUtil.getString(jSkt, "h");
            int port = JsonUtil.getInt(jSkt, "p");
            
            Endpoint s = new Endpoint(host, port);
            builder.add(s);
        }
        return builder.build();
    }
    
    public static void fillSktList(String dataString, ProductHolder outQuality)
                throws ParseException{
        if (outQuality.isSuccess()) {
            JsonObject root = ResponseParser.parse(dataString);

            JsonArray jSktList = JsonUtil.getArray(root, "skt");
            ImmutableList<Endpoint> sktList = parseSktList(jSktList);
            
            EndpointList quality = new EndpointList(sktList);
            outQuality.setProduct(quality);
        }
    }

}
