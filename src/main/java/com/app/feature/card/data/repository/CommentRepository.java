/*
 * Singleton settings store for comment groups, plus a check for more comments. saveComments writes
 * the groups as one JSON array under key 21, and getComments parses that array back. The check
 * reads an int value and may write one.
 */
package com.app.feature.card.data.repository;

import com.d.a.b.a.m.JsonFactory;
import com.d.a.b.a.m.a.ParseException;
import com.app.sdk.client.core.data.dao.SettingsStore;
import com.d.a.b.a.util.Logger;
import com.d.b.a.d.serial.model.ItemCodec;
import com.app.client.core.account.chat.ConversationGroup;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * 评论存储。
 */
public final class CommentRepository extends SettingsStore {

    private CommentRepository() {
    }

    public static CommentRepository getInstance() {
        return Holder.instance;
    }

    /**
     * 保存评论
     */
    public void saveComments(final List<ConversationGroup> commentNotices) {
        putString(21, ItemCodec.toJsonArray(commentNotices).toString());
    }

    /**
     * 获取评论。
     */
    public ImmutableList<ConversationGroup> getComments() {
        final Optional<String> opt = getValue(21);
        ImmutableList<ConversationGroup> value = ImmutableList.of();
        // Returns an empty list when nothing is stored or when the stored text fails to parse;
        // parse errors are logged, not thrown.
        if (opt.isPresent()) {
            try {
                value = ItemCodec.fromJsonArray(JsonFactory.parseArray(opt.get()));
            } catch (final ParseException e) {
                Logger.logException(e);
            }
        }
        return value;
    }

    /**
     * 尚无记录时写入 1 并返回 false，否则仅在记录值不为 1 时返回 true。
     */
    public boolean hasMoreComments() {
        final int value = getIntValue();
        boolean result;
        // Zero or a negative value counts as no record. For example, 0 calls setType(1) and
        // returns false, 1 returns false, and 2 returns true.
        if (value <= 0) {
            setType(1);
            result = false;
        } else {
            result = value != 1;
        }
        return result;
    }

    private static class Holder {
        private static final CommentRepository instance = new CommentRepository();
    }
}
