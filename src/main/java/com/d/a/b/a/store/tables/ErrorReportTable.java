/*
 * Stores serialized error reports in one table per database id, keyed by URL-encoded stack trace
 * text. saveReport writes the whole serialized report into other_info, getReportsPage reads that
 * column back page by page and deserializes it, and deleteReports removes rows by the same key
 * values saveReport wrote. Failures to serialize or deserialize are logged, not thrown.
 */
package com.d.a.b.a.store.tables;

import com.diagnostics.agent.core.impl.mapping.serial.Deserializer;
import com.diagnostics.agent.core.impl.mapping.serial.Serializer;
import com.d.a.b.a.model.ErrorReport;
import com.d.a.b.a.store.tables.base.SqlDatabase;
import com.d.a.b.a.store.tables.base.TableBase;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public final class ErrorReportTable extends TableBase {

    public ErrorReportTable(SqlDatabase database, String databaseName) {
        super(database, databaseName);
    }

    protected String getBaseTableName() {
        return "user_error_report";
    }

    protected ImmutableList<String> createTableSql(long databaseId) {
        String table = tableNameFor(databaseId);
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append("`" + table + "` ");
        sql.append("(`stacktrace` TEXT, ");
        sql.append("`error_message` TEXT, ");
        sql.append("`other_info` TEXT,");
        // The composite key makes INSERT OR REPLACE in saveReport overwrite an earlier report with
        // the same key values instead of adding a second row.
        sql.append("PRIMARY KEY(stacktrace,error_message)");
        sql.append(")");
        return ImmutableList.of(sql.toString());
    }

    public List<ErrorReport> getReportsPage(long databaseId, int offset, int limit) {

        // SQLite reads LIMIT a, b as offset a, then count b; offset 20 with limit 10 returns rows
        // 21 to 30 in the order the database yields, since no ORDER BY is given.
        List<String> list = queryRows(databaseId, "SELECT " +
                "`other_info` " +
                "FROM `" + tableNameFor(databaseId) + "` " +
                "LIMIT " + offset + ", " + limit);

        List<ErrorReport> errorReportList = new ArrayList<>();
        for (String errorReportString : list) {
            try {
                ErrorReport errorReport =
                        Deserializer.deserialize(decode(errorReportString),
                                ErrorReport.class);
                errorReportList.add(errorReport);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return errorReportList;
    }


    public void saveReport(long databaseId, ErrorReport errorReport) {
        try {
            String stackTrace = encode(errorReport.getStackTrace());
            String otherInfo = encode(Serializer.serialize(errorReport));

            // An empty serialized form is not stored at all, and any exception during encoding or
            // the insert is logged and swallowed.
            if (!StringUtils.isEmpty(otherInfo)) {
                StringBuilder sql = new StringBuilder();
                sql.append("INSERT OR REPLACE INTO ");
                sql.append("`" + tableNameFor(databaseId) + "`");
                sql.append(" (`stacktrace`, `error_message`, ");
                sql.append("`other_info`) VALUES (");
                sql.append("'" + stackTrace + "', '" + stackTrace + "', ");
                sql.append("'" + otherInfo + "')");

                execute(databaseId, sql.toString());
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void deleteReports(long databaseId, List<ErrorReport> errorReports) {
        ArrayList<String> actionList = new ArrayList<>();
        for (ErrorReport errorReport : errorReports) {
            // Each report gets its own DELETE with the encoded stack trace in both key columns,
            // matching what saveReport writes; all the statements then run as one batch.
            String action = "DELETE FROM `" + tableNameFor(databaseId) +
                    "` WHERE `stacktrace`='" + encode(errorReport.getStackTrace()) +
                    "' AND `error_message`='" + encode(errorReport.getStackTrace()) + "'";

            actionList.add(action);
        }
        executeBatch(databaseId, actionList);
    }
}
