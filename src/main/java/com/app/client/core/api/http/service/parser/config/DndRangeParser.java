/*
 * Turns the dnds and dnde strings of a JSON object into a daily do-not-disturb period. It falls
 * back to DndPeriods.none() for a null object, a missing key, or a value that does not split into
 * exactly two parts on the colon.
 */
package com.app.client.core.api.http.service.parser.config;

import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonObject;
import com.app.sdk.core.base.state.dnd.ClockTime;
import com.app.sdk.core.base.state.dnd.DailyDndPeriod;
import com.app.sdk.core.base.state.dnd.DndPeriod;
import com.app.sdk.core.base.state.dnd.DndPeriods;

public final class DndRangeParser {

    // both values are expected as "hour:minute"
    public static DndPeriod parseDndRange(JsonObject root) {
        DndPeriod emptyResult = DndPeriods.none();
        if (root == null) {
            return emptyResult;
        }
        
        if(root.has("dnds") && root.has("dnde")) {
            String strDnds = JsonUtil.getString(root, "dnds");
            String strDnde = JsonUtil.getString(root, "dnde");
            
            // For example, "22:30" splits into 22 and 30, giving ClockTime(22, 30), while "22" or
            // "22:30:00" yields the empty period.
            String[] dnds = strDnds.split(":");
            String[] dnde = strDnde.split(":");
            if (2 != dnds.length || 2 != dnde.length) {
                return emptyResult;
            }
           
            // Parts that are not numbers throw NumberFormatException from Integer.parseInt rather
            // than returning the empty period.
            int beginHour = Integer.parseInt(dnds[0]);
            int beginMinute = Integer.parseInt(dnds[1]);
            ClockTime begin = new ClockTime(beginHour, beginMinute);
            
            int endHour = Integer.parseInt(dnde[0]);
            int endMinute = Integer.parseInt(dnde[1]);
            ClockTime end = new ClockTime(endHour, endMinute);
            
            return new DailyDndPeriod(begin, end);
        }
        
        return emptyResult;
    }

}
