/*
 * Stores outgoing card posts per user, in a table whose name is built from getBaseTableName and
 * the user id. savePost writes a row with SENDING status, updateStatus changes that status later,
 * and deletePost removes the row; all three are keyed by the uuid column. Values are placed in the
 * SQL text as quoted literals after passing through escapeLiteral.
 */
package com.app.feature.card.data.db.request;

import com.d.a.b.a.store.tables.base.SqlDatabase;
import com.d.a.b.a.store.tables.base.TableBase;
import com.d.b.a.d.serial.model.SessionCodec;
import com.app.client.core.account.chat.ConversationInfo;
import com.example.app.core.model.type.SendStatus;
import com.google.common.collect.ImmutableList;

/**
 * 贴子请求存储。
 */
public final class PostCardRequestTable extends TableBase {

    public PostCardRequestTable(final SqlDatabase database, final String databaseName) {
        super(database, databaseName);
    }

    /**
     * Each user gets a table named by tableNameFor(userId). IF NOT EXISTS makes repeated
     * creation a no-op, and a row with no status set gets -1.
     */
    @Override
    protected ImmutableList<String> createTableSql(final long userId) {
        return ImmutableList.of("CREATE TABLE IF NOT EXISTS `" + tableNameFor(userId) + "` (`uuid` TEXT PRIMARY KEY" +
                ",`data` TEXT NOT NULL DEFAULT ''" +
                ",`status` INTEGER NOT NULL DEFAULT -1)");
    }

    @Override
    protected String getBaseTableName() {
        return "post_card_request";
    }

    public void savePost(final long userId, final ConversationInfo info) {
        final String text = SessionCodec.toJson(info);
        // The conversation's name becomes the uuid key. Because of INSERT OR REPLACE, saving the
        // same name again overwrites the data and resets the status to SENDING.
        execute(userId, "INSERT OR REPLACE INTO `" + tableNameFor(userId) + "` " +
                "(`uuid`,`data`,`status`)" +
                "VALUES ('" + escapeLiteral(info.getName()) + "'," +
                "'" + encode(text) + "'," +
                "'" + SendStatus.SENDING.getValue() + "')");
    }

    public void updateStatus(final long userId, final String uuid, final SendStatus type) {
        // If no row has this uuid, the UPDATE matches nothing and changes nothing.
        execute(userId, "UPDATE " + tableNameFor(userId) +
                " SET `status` = " + type.getValue() +
                " WHERE `uuid` = '" + escapeLiteral(uuid) + "'");
    }

    public void deletePost(final long userId, final String uuid) {
        execute(userId, "DELETE FROM `" + tableNameFor(userId) + "` " +
                "WHERE `uuid` = '" + escapeLiteral(uuid) + "'");
    }

    /**
     * 转义 SQL 字符串字面量中的单引号。
     */
    private static String escapeLiteral(final Object value) {
        // For example, it's becomes it''s, and a null value becomes the text null.
        return String.valueOf(value).replace("'", "''");
    }
}
