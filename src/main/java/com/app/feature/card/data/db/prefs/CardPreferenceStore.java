/*
 * Per-user key-value storage for one card tag and one count, on top of the given registry table.
 * The tag is kept as JSON text under key 31 and the count as a decimal string under key 29.
 * getCard and getCount read back what saveCard and saveCount wrote, and clearCard removes only the
 * tag.
 */
package com.app.feature.card.data.db.prefs;

import com.d.a.b.a.m.JsonFactory;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.store.KeyValueStore;
import com.d.a.b.a.store.tables.base.UserRegistryTable;
import com.d.a.b.a.util.Logger;
import com.d.b.a.d.serial.model.CategoryCodec;
import com.app.client.core.account.chat.MessageTag;
import com.google.common.base.Optional;

public final class CardPreferenceStore extends KeyValueStore {

    public CardPreferenceStore(final UserRegistryTable table) {
        super(table);
    }

    public void saveCard(final long userId, final MessageTag info) {
        putRawValue(userId, 31L, CategoryCodec.toJson(info).toString());
    }

    public void saveCount(final long userId, final int count) {
        putRawValue(userId, 29L, String.valueOf(count));
    }

    public Optional<Integer> getCount(final long userId) {
        return getInt(userId, 29);
    }

    public Optional<MessageTag> getCard(final long userId) {
        final Optional<String> opt = getRawString(userId, 31L);
        Optional<MessageTag> value = Optional.absent();
        // A missing key and JSON that fails to parse both give absent; a parse failure is logged
        // rather than thrown.
        if (opt.isPresent()) {
            try {
                value = Optional.of(CategoryCodec.fromJson(JsonFactory.parseObject(opt.get())));
            } catch (final ParseException e) {
                Logger.logException(e);
            }
        }
        return value;
    }

    public void clearCard(final long userId) {
        removeValue(userId, 31L);
    }
}
