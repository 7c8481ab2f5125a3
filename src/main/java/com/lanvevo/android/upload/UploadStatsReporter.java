/*
 * Builds and submits one usage summary for an upload when stop is called. It looks up the host
 * tied to the task id, resolves that host's address, and reads the current network type and DNS
 * servers. It then reports these together with the duration value and result code captured at
 * construction, the task's upload length and the stop time.
 */
package com.lanvevo.android.upload;

import com.d.a.b.a.model.UsageSummary;
import com.app.sdk.client.core.model.types.TriggerType;
import com.app.sdk.client.core.model.types.ConnectionType;
import com.core.client.base.lib.report.UsageReporter;
import com.d.a.b.a.util.ManagedStoppable;
import com.lanvevo.android.cache.NetworkHelper;

class UploadStatsReporter implements ManagedStoppable {

    final UploadTask task;
    /**
     * When built by UploadTask's cost reporting, this holds the elapsed milliseconds of the
     * upload, not a clock time.
     */
    final long timestamp;
    final int code;

    UploadStatsReporter(UploadTask task, long timestamp, int code) {
        this.task = task;
        this.timestamp = timestamp;
        this.code = code;
    }

    @Override
    public void stop() {
        // Host, address, network type and DNS are all read at stop time, so they reflect the
        // network when the report runs, not when the upload ran.
        String str = NetworkHelper.getInstance().getHost2(task.taskId);
        String hostIP = NetworkHelper.getInstance().resolveHost(str);
        ConnectionType networkType = NetworkHelper.getInstance().getNetworkType();
        String dns = NetworkHelper.getInstance().getDnsServers2();
        long finishedAt = System.currentTimeMillis();
        UsageSummary summary = UsageSummary.create(timestamp, code, TriggerType.UPLOAD, task.getUploadLength(), str, hostIP, networkType, dns, finishedAt);
        UsageReporter.report(summary);
    }
}
