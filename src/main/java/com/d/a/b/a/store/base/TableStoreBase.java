/*
 * Holds one error report table, built at construction time from the shared database and this
 * store's name.
 */
package com.d.a.b.a.store.base;

import com.d.a.b.a.store.tables.ErrorReportTable;

public abstract class TableStoreBase extends DatabaseStoreBase {
    private final ErrorReportTable errorReportTable =
            new ErrorReportTable(getDatabase(), getDatabaseName());

    public final ErrorReportTable getErrorReportTable() {
        return errorReportTable;
    }
}
