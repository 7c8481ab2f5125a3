/*
 * Keeps a few typed values per key in the user registry table: the key is passed as the table's
 * database id and so picks a per-id table, and a fixed mask is the row key inside it. Numbers are
 * stored as decimal text and parsed back on read, and a missing or non-numeric entry reads as
 * absent. Protocol-tagged writes store a string and the protocol's value side by side under two
 * masks, and clearValues removes that pair.
 */
package com.d.a.b.a.store;

import com.d.a.b.a.model.f.ProtocolType;
import com.d.a.b.a.store.tables.base.UserRegistryTable;
import com.d.a.b.a.util.StringUtils;
import com.google.common.base.Optional;

/**
 * Stores values per key under fixed sub-keys (masks) of the user registry table.
 */
public abstract class KeyValueStore {
    /**
     * Row keys within each per-key table; for example, getString(5) reads row 22 of the user
     * registry table whose name ends in _5.
     */
    private static final int REG_MASK_INT = 30;
    private static final int REG_MASK_LONG = 10;
    private static final int REG_MASK_PROTOCOL = 15;
    private static final int REG_MASK_STRING = 22;
    private final UserRegistryTable table;

    public KeyValueStore(UserRegistryTable table) {
        this.table = table;
    }

    public final Optional<String> getString(long key) {
        return getRawString(key, REG_MASK_STRING);
    }

    protected final Optional<Integer> getInt(long key, int mask) {
        Optional<Integer> empty = Optional.absent();
        Optional<String> sValue = getRawString(key, (long) mask);
        return sValue.isPresent() && StringUtils.isNumeric(sValue.get()) ? Optional.of(Integer.parseInt(sValue.get())) : empty;
    }

    public final Optional<Long> getLong(long key) {
        return getLongValue(key, REG_MASK_LONG);
    }

    protected final Optional<Long> getLongValue(long key, int mask) {
        Optional<Long> empty = Optional.absent();
        Optional<String> sValue = getRawString(key, (long) mask);
        return sValue.isPresent() && StringUtils.isNumeric(sValue.get()) ? Optional.of(Long.parseLong(sValue.get())) : empty;
    }

    protected final Optional<String> getRawString(long key, long mask) {
        // Because the key becomes the database id, a negative key skips table creation in
        // ensureTable while the query still runs.
        return table.get(key, mask);
    }

    public final Optional<String> getSecondaryString(long key) {
        return getRawString(key, REG_MASK_PROTOCOL);
    }

    public final void putLongValue(long key, long value) {
        putRawValue(key, REG_MASK_LONG, String.valueOf(value));
    }

    protected final void removeValue(long key, long mask) {
        table.remove(key, mask);
    }

    public final Optional<Integer> getOptionalInt(long key) {
        return getInt(key, REG_MASK_INT);
    }

    public final void clearValues(long key) {
        removeValue(key, REG_MASK_PROTOCOL);
        removeValue(key, REG_MASK_INT);
    }

    /**
     * Checks only the string row (mask 22); the value is written only when that row is missing,
     * and an existing value is left as it is.
     */
    public final void putIfAbsent(long key, String value) {
        if (!getString(key).isPresent()) {
            putRawValue(key, REG_MASK_STRING, value);
        }
    }

    protected final void putIntValue(long key, int mask, long value) {
        putRawValue(key, mask, String.valueOf(value));
    }

    public final void putWithProtocol(long key, String value, ProtocolType protocolType) {
        // The string goes in row 15 and the protocol's numeric value in row 30; getSecondaryString
        // and getOptionalInt read them back, and clearValues deletes both.
        putRawValue(key, REG_MASK_PROTOCOL, value);
        putIntValue(key, REG_MASK_INT, protocolType.getValue());
    }

    public final void putRawValue(long key, long mask, String value) {
        table.put(key, mask, value);
    }
}
