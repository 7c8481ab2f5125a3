/*
 * Stores long keys and long values, both as SQL INTEGER written as bare numbers, with -1 as the
 * column default.
 */
package com.d.a.b.a.store.tables.base;

public final class LongIntegerTable extends KeyValueTable<Long, Long> {
    public LongIntegerTable(SqlDatabase database, String databaseName, String tableName) {
        super(database, databaseName, tableName);
    }

    @Override
    protected Long stringToKey(String key) {
        return decodeKey(key);
    }

    protected Long decodeKey(String key) {
        return parseKey(key);
    }

    @Override
    protected Long stringToValue(String value) {
        return decodeValue(value);
    }

    protected Long decodeValue(String value) {
        // Values go through parseKey too, so a value that Long.parseLong rejects reads back as -1,
        // the same as the default.
        return parseKey(value);
    }

    @Override
    protected String keyType() {
        return "INTEGER";
    }

    @Override
    protected String valueType() {
        return "INTEGER";
    }

    @Override
    protected String defaultValue() {
        return "-1";
    }

    @Override
    protected String keyToString(Long key) {
        return Long.toString(key);
    }

    @Override
    protected String valueToString(Long value) {
        // A null value fails on unboxing here, so null values cannot be stored.
        return Long.toString(value);
    }
}
