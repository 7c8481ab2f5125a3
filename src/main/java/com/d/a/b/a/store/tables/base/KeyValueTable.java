/*
 * Maps typed keys to typed values in one two-column table per database id, with subclasses
 * defining the SQL column types, the default, and the conversions between Java values and SQL
 * text. keyToString and valueToString must return text that is valid inline in SQL, since it is
 * pasted into statements as is; stringToKey and stringToValue turn queried text back. Every call
 * goes through the databaseId-taking helpers, which create the table on first use.
 */
package com.d.a.b.a.store.tables.base;

import com.d.a.b.a.util.Logger;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class KeyValueTable<K, V> extends TableBase {
    private final String tableName;

    KeyValueTable(SqlDatabase database, String databaseName, String tableName) {
        super(database, databaseName);
        this.tableName = tableName;
    }

    protected abstract K stringToKey(String key);

    protected abstract V stringToValue(String value);

    /**
     * Falls back to -1 for any text Long.parseLong rejects, logging the exception, so -1 also
     * stands for unreadable data.
     */
    long parseKey(String key) {
        return parseLong(key, -1L);
    }

    private long parseLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            Logger.logException(e);
            return defaultValue;
        }
    }

    protected abstract String keyType();

    protected abstract String valueType();

    protected abstract String defaultValue();

    protected String getBaseTableName() {
        return tableName;
    }

    protected ImmutableList<String> createTableSql(long databaseId) {
        String table = tableNameFor(databaseId);
        // For an INTEGER key and a TEXT value with default '', this yields key INTEGER PRIMARY KEY
        // and value TEXT NOT NULL DEFAULT ''.
        return ImmutableList.of("CREATE TABLE IF NOT EXISTS `" + table + "` (" +
                "`key` " + keyType() + " PRIMARY KEY, " +
                "`value` " + valueType() + " NOT NULL DEFAULT " + defaultValue() +
                ")");
    }

    protected abstract String keyToString(K key);

    protected abstract String valueToString(V value);

    public Optional<V> get(long databaseId, K key) {
        String sql = "SELECT `value` FROM `" + tableNameFor(databaseId) + "`" +
                " WHERE `key`=" + keyToString(key);

        String strV = queryString(databaseId, sql);

        // No row gives null and so an absent Optional; otherwise the text is converted by
        // stringToValue.
        return Optional
                .fromNullable(strV)
                .transform(new DecodeFunction<V>(this));
    }

    public Map<K, V> getAll(long databaseId) {
        List<Map<String, String>> rows =
                queryMaps(databaseId, "SELECT `key`, `value` FROM `" + tableNameFor(databaseId) + "`");
        Map<K, V> result = new HashMap<>();
        for (Map<String, String> row : rows) {
            result.put(stringToKey(row.get("key")), stringToValue(row.get("value")));
        }
        return result;
    }

    public void put(long databaseId, K key, V value) {
        // ImmutableMap.of rejects null keys and values with an exception before any SQL is built.
        putAll(databaseId, ImmutableMap.of(key, value));
    }

    public void putAll(long databaseId, Map<K, V> data) {
        // The empty check keeps an INSERT with no VALUES tuples from being sent.
        if (!data.isEmpty()) execute(databaseId, buildInsertSql(databaseId, data));
    }

    private String buildInsertSql(long databaseId, Map<K, V> data) {
        List<String> entries = new ArrayList<>();
        for (Map.Entry<K, V> entry : data.entrySet()) {
            StringBuilder builder = new StringBuilder();
            builder.append("(");
            builder.append(keyToString(entry.getKey()));
            builder.append(", ");
            builder.append(valueToString(entry.getValue()));
            builder.append(")");
            entries.add(builder.toString());
        }
        // Tuples are joined with a bare comma, so keys 1 and 2 with values 'a' and 'b' give VALUES
        // (1, 'a'),(2, 'b'), and existing keys are replaced.
        return "INSERT OR REPLACE INTO" +
                " `" + tableNameFor(databaseId) + "`" +
                " (`key`, `value`)" +
                " VALUES " +
                Joiner.on(',').join(entries);
    }

    public void remove(long databaseId, K key) {
        removeAll(databaseId, ImmutableSet.of(key));
    }

    public void removeAll(long databaseId, Set<K> keys) {
        // Same guard as putAll: an empty key set would produce IN ().
        if (!keys.isEmpty()) execute(databaseId, buildDeleteSql(databaseId, keys));
    }

    private String buildDeleteSql(long databaseId, Set<K> keys) {
        return "DELETE FROM `" + tableNameFor(databaseId) + "`" +
                " WHERE `key`" +
                " IN " +
                "(" + Joiner.on(", ").join(keysToStrings(keys)) + ")";
    }

    private Collection<String> keysToStrings(Collection<K> keys) {
        // Collections2.transform returns a lazy view, so keys are converted only when the Joiner
        // iterates over them.
        return Collections2.transform(keys, new EncodeFunction<K>(this));
    }
}
