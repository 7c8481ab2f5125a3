/*
 * Keeps HTTP record strings in one auto-increment table per database id, URL-encoded on write and
 * decoded on read. saveRecords checks the row count first and starts from an empty table once the
 * count passes the limit, then adds the new records in one multi-row INSERT. getAllRecords returns
 * the records keyed by id, so callers can later delete exactly those ids.
 */
package com.d.a.b.a.store.tables;

import com.d.a.b.a.store.tables.base.SqlDatabase;
import com.d.a.b.a.store.tables.base.TableBase;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpRecordTable extends TableBase {
    /**
     * Row count above which the next save discards all stored records; 3000 rows are kept, while
     * 3001 trigger a reset.
     */
    private static final int HTTP_RECORD_SIZE_LIMIT = 3000;

    public HttpRecordTable(SqlDatabase database, String databaseName) {
        super(database, databaseName);
    }

    @Override
    protected String getBaseTableName() {
        return "http_record";
    }

    public void deleteByIds(long databaseId, Collection<Long> ids) {
        // Ids are quoted and joined, so ids 3 and 7 give IN ('3', '7').
        execute(databaseId, "DELETE FROM `" + tableNameFor(databaseId) +
                "` WHERE `id` IN (" + "'" + Joiner.on("', '").join(ids) + "'" + ")");
    }

    public void saveRecords(long databaseId, List<String> httpRecordList) {
        trimIfOverLimit(databaseId);
        execute(databaseId, buildInsertSql(databaseId, httpRecordList));
    }

    // Drops and recreates the table once it holds more records than the limit.
    private void trimIfOverLimit(long databaseId) {
        // queryInt yields -1 when the count is missing or unparsable, which is never above the
        // limit, so trimming is then skipped.
        long count = queryInt(databaseId, "SELECT COUNT(`id`) " +
                "FROM `" + tableNameFor(databaseId) + "`");
        if (count > HTTP_RECORD_SIZE_LIMIT) {
            recreate(databaseId);
        }
    }

    private String buildInsertSql(long databaseId, List<String> httpRecordList) {
        List<String> httpRecordInSqlList = new ArrayList<>();

        for (String record : httpRecordList) {
            // Each record becomes a quoted row tuple; records a and b give VALUES ('a'), ('b')
            // after encoding.
            httpRecordInSqlList.add("('" + encode(record) + "')");
        }

        return "INSERT INTO" +
                " `" + tableNameFor(databaseId) + "`" +
                " (`content`) VALUES " +
                Joiner.on(", ").join(httpRecordInSqlList);
    }

    protected ImmutableList<String> createTableSql(long databaseId) {
        String table = tableNameFor(databaseId);
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS" + " ");
        sql.append("`" + table + "`" + " ");
        sql.append("(`id` INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append("`content` TEXT NOT NULL DEFAULT '' ");
        sql.append(")");
        return ImmutableList.of(sql.toString());
    }

    public Map<Long, String> getAllRecords(long databaseId) {
        String sql = "SELECT `id`, `content` FROM `" + tableNameFor(databaseId) + "`";
        Map<Long, String> map = new HashMap<>();
        List<Map<String, String>> list = queryMaps(databaseId, sql);
        for (Map<String, String> element : list) {
            String idStr = element.get("id");
            String content = element.get("content");
            content = decode(content);
            // Long.parseLong is applied to the id text directly, so an id value that is not a
            // number throws out of this method.
            map.put(Long.parseLong(idStr), content);
        }

        return map;
    }
}
