/*
 * Holds the figures of one finished download and sends them as a usage summary when stopped.
 * DownloadTask builds it and passes it to ServiceRef.forwardRequest. stop() adds the resolved host
 * address, network type, DNS servers and the current time, then hands the summary to
 * UsageReporter.
 */
package com.lanvevo.android.cache;

import com.app.sdk.client.core.model.types.ConnectionType;
import com.core.client.base.lib.report.UsageReporter;
import com.d.a.b.a.model.UsageSummary;
import com.app.sdk.client.core.model.types.TriggerType;
import com.d.a.b.a.util.ManagedStoppable;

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
        // A task that never recorded a start time reports nothing.
        if (task.startTime > 0L) {
            String ipAddress = NetworkHelper.getInstance().resolveHost(filePath);
            ConnectionType networkType = NetworkHelper.getInstance().getNetworkType();
            UsageSummary summary = UsageSummary.create(elapsedMillis, responseStatus, TriggerType.DOWNLOAD,
                    totalBytes, filePath, ipAddress, networkType,
                    NetworkHelper.getInstance().getDnsServers2(), System.currentTimeMillis());
            UsageReporter.report(summary);
        }

    }
}
