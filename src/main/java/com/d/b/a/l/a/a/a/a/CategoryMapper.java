/*
 * Maps JSON category entries to MessageTag values, each built from one long and one string of the
 * entry. parseCategories keeps every entry that parses, in array order, and logs and skips those
 * whose parsing throws ParseException.
 */
package com.d.b.a.l.a.a.a.a;

import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.util.Logger;
import com.app.client.core.account.chat.MessageTag;
import com.google.common.collect.ImmutableList;

public final class CategoryMapper {

    public static MessageTag parseCategory(JsonObject item) {
        long timestamp = JsonUtil.getLong(item, "crdctgryid");
        String description = JsonUtil.getString(item, "crdctgryn");

        return new MessageTag(timestamp, description);
    }

    public static ImmutableList<MessageTag> parseCategories(JsonArray array) {
        ImmutableList.Builder<MessageTag> list = ImmutableList.builder();

        for (int i = 0; i < array.size(); i++) {
            try {
                JsonObject item = array.getObject(i);
                MessageTag group = parseCategory(item);

                // Unlike the ad and card lists, nothing is filtered out after a successful parse.
                list.add(group);
            } catch (ParseException e) {
                Logger.logException(e);
            }
        }
        return list.build();
    }
}
