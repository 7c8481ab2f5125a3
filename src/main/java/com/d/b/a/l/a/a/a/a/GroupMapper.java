/*
 * Maps JSON group entries to ConversationGroup values, each with a long, a description, a boolean
 * flag and a tag list parsed by CategoryMapper. parseGroups keeps every group that parses, in
 * order, and logs and skips any whose parsing throws ParseException.
 */
package com.d.b.a.l.a.a.a.a;

import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.util.Logger;
import com.app.client.core.account.chat.ConversationGroup;
import com.app.client.core.account.chat.MessageTag;
import com.google.common.collect.ImmutableList;

public final class GroupMapper {

    public static ConversationGroup parseGroup(JsonObject item) {
        long timestamp = JsonUtil.getLong(item, "");
        String description = JsonUtil.getString(item, "");
        boolean fixed = JsonUtil.getBoolean(item, "");
        // A tag that throws ParseException is dropped inside parseCategories and does not cause
        // the group itself to be lost.
        ImmutableList<MessageTag> tags = CategoryMapper.parseCategories(JsonUtil.getArray(item, ""));

        return new ConversationGroup(timestamp, description, fixed, tags);
    }

    public static ImmutableList<ConversationGroup> parseGroups(JsonArray array) {
        ImmutableList.Builder<ConversationGroup> list = ImmutableList.builder();

        for (int i = 0; i < array.size(); i++) {
            try {
                JsonObject item = array.getObject(i);
                ConversationGroup group = parseGroup(item);

                list.add(group);
            } catch (ParseException e) {
                Logger.logException(e);
            }
        }
        return list.build();
    }
}
