/*
 * Stores text values under long keys, writing values URL-encoded and single-quoted, decoding them
 * on read, and writing keys as bare integers.
 */
package com.d.a.b.a.store.tables.base;

public final class UserRegistryTable extends KeyValueTable<Long, String> {
    public UserRegistryTable(SqlDatabase database, String databaseName, String tableName) {
        super(database, databaseName, tableName);
    }

    @Override
    protected Long stringToKey(String key) {
        return decodeKey(key);
    }

    protected Long decodeKey(String key) {
        // Unlike LongIntegerTable, a key that Long.parseLong rejects throws here instead of
        // turning into -1.
        return Long.parseLong(key);
    }

    @Override
    protected String stringToValue(String value) {
        return decodeValue(value);
    }

    protected String decodeValue(String value) {
        return decode(value);
    }

    @Override
    protected String keyType() {
        return "INTEGER";
    }

    @Override
    protected String valueType() {
        return "TEXT";
    }

    @Override
    protected String defaultValue() {
        return "''";
    }

    @Override
    protected String keyToString(Long key) {
        return Long.toString(key);
    }

    @Override
    protected String valueToString(String value) {
        return encodeValue(value);
    }

    protected String encodeValue(String value) {
        // Encoding comes first, so the quotes added here enclose encoded text; value x under key
        // 22 is written as (22, 'x').
        return new StringBuilder()
                .append('\'')
                .append(encode(value))
                .append('\'')
                .toString();
    }
}
