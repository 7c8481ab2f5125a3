/*
 * Saves error reports through ReportStore under the current user's id, with a negative id stored
 * under 0.
 */
package com.sdk.main.lib.core.modules;

import com.d.a.b.a.model.ErrorReport;
import com.d.a.b.a.store.ReportStore;
import com.example.app.core.model.user.CurrentUserManager;

import java.util.List;

/**
 * Keeps error reports for the next report upload, in the error report table of the current user
 * (of user 0 while nobody is logged in).
 */
public final class HistoryStore {
    private HistoryStore() {
    }

    public static void saveItem(ErrorReport report) {
        ReportStore.getInstance().saveReport(databaseId(), report);
    }

    public static void saveItems(List<ErrorReport> reports) {
        // Each report is saved by its own call, and the user id is read again each time; if one
        // save throws, the reports saved before it stay saved.
        for (ErrorReport report : reports) {
            saveItem(report);
        }
    }

    private static long databaseId() {
        // Any negative id is clamped, e.g. -1 becomes 0, so those reports go into user 0's table.
        return Math.max(CurrentUserManager.getInstance().getUserId(), 0L);
    }
}
