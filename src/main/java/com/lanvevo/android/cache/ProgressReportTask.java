/*
 * On stop, reports usage for the owning DownloadTask2, but only once its startTime is positive.
 * The summary combines the stored length, eventType and hostType with the DOWNLOAD trigger, the
 * request URL, the host resolved from it, the network type, the DNS servers and the current time,
 * and is passed to UsageReporter.
 */
package com.lanvevo.android.cache;

import com.d.a.b.a.model.UsageSummary;
import com.app.sdk.client.core.model.types.TriggerType;
import com.app.sdk.client.core.model.types.ConnectionType;
import com.core.client.base.lib.report.UsageReporter;
import com.d.a.b.a.util.ManagedStoppable;

class ProgressReportTask implements ManagedStoppable {
    final DownloadTask2 cache;
    final long fileLength;
    final int eventType;
    final int hostType;

    ProgressReportTask(DownloadTask2 cache, long length, int downloadMode, int actionType) {
        this.cache = cache;
        this.fileLength = length;
        this.eventType = downloadMode;
        this.hostType = actionType;
    }

    @Override
    public void stop() {
        if (this.cache.startTime > 0) {
            String hostName = NetworkHelper.getInstance().resolveHost(this.cache.requestUrl);
            ConnectionType NetworkType = NetworkHelper.getInstance().getNetworkType();
            UsageSummary summary = UsageSummary.create(this.fileLength, this.eventType, TriggerType.DOWNLOAD, this.hostType, this.cache.requestUrl, hostName, NetworkType, NetworkHelper.getInstance().getDnsServers2(), System.currentTimeMillis());
            UsageReporter.report(summary);
        }
    }
}
