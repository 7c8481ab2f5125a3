package com.lanvevo.android.cache;

import com.core.common.base.foundation.net.connection.state.NetworkStatus;
import com.core.common.base.foundation.stats.UsageReporter;
import com.d.a.b.a.model.UsageSummary;
import com.core.common.base.foundation.usage.types.UsageType;
import com.d.a.b.a.util.ManagedStoppable;

/**
 * Carries the values of one finished download. The usage report is built and sent from stop() when
 * ServiceRef runs the request.
 */
class DownloadStatReporter implements ManagedStoppable {
    final DownloadTask task;
    final String filePath;
    final long elapsedMillis;
    final int responseStatus;
    final int totalBytes;

    DownloadStatReporter(DownloadTask task, String filePath, long elapsedMillis, int responseStatus, int totalBytes) {
        this.task = task;
        this.filePath = filePath;
        this.elapsedMillis = elapsedMillis;
        this.responseStatus = responseStatus;
        this.totalBytes = totalBytes;
    }

    @Override
    public void stop() {
        // startTime is read from the task when the report runs, not when it was created. A task
        // whose start time is not set produces no report.
        if (task.startTime > 0L) {
            String ipAddress = NetworkHelper.getInstance().resolveHost(filePath);
            NetworkStatus.Type networkType = NetworkHelper.getInstance().getNetworkType();
            UsageSummary summary = UsageSummary.create(elapsedMillis, responseStatus, UsageType.DOWNLOAD,
                    totalBytes, filePath, ipAddress, networkType,
                    NetworkHelper.getInstance().getDnsServers2(), System.currentTimeMillis());
            UsageReporter.report(summary);
        }

    }
}
