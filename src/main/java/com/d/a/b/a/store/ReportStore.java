/*
 * Gives one shared entry point for error reports and HTTP records, with each call passing a
 * database id through to the matching table. The tables are looked up from getRowSource on every
 * call instead of being kept in fields, so each call reaches whatever owner and source the base
 * DAO returns at that moment.
 */
package com.d.a.b.a.store;

import com.d.a.b.a.model.ErrorReport;
import com.app.sdk.client.core.data.dao.BaseDao;
import com.d.a.b.a.store.tables.ErrorReportTable;
import com.d.a.b.a.store.tables.HttpRecordTable;

import java.util.List;
import java.util.Map;

public final class ReportStore extends BaseDao {
    private ReportStore() {
    }

    public static ReportStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ErrorReportTable getTableStore() {
        return getRowSource().getStorageOwner().getErrorReportTable();
    }

    public List<ErrorReport> getReports(long databaseId, int offset, int limit) {
        return getTableStore().getReportsPage(databaseId, offset, limit);
    }

    private HttpRecordTable getRegistryStore() {
        return getRowSource().getStorageSource().getHttpRecordTable();
    }

    public Map<Long, String> getHttpRecords(long databaseId) {
        return getRegistryStore().getAllRecords(databaseId);
    }

    public void saveReport(long databaseId, ErrorReport errorReport) {
        getTableStore().saveReport(databaseId, errorReport);
    }

    public void deleteReports(long databaseId, List<ErrorReport> errorReports) {
        getTableStore().deleteReports(databaseId, errorReports);
    }

    public void deleteRecords(long databaseId, List<Long> ids) {
        getRegistryStore().deleteByIds(databaseId, ids);
    }

    public void saveRecords(long databaseId, List<String> records) {
        getRegistryStore().saveRecords(databaseId, records);
    }

    /**
     * The holder class lets the JVM build the single instance lazily and once, on the first
     * getInstance call.
     */
    private static final class InstanceHolder {
        private static final ReportStore INSTANCE = new ReportStore();
    }
}
