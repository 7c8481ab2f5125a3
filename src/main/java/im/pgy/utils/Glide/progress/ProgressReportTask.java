/*
 * Usage report for a finished download, queued through ServiceRef by
 * ProgressHttpDownloader.reportDownload. stop builds a UsageSummary from elapsed time, status,
 * length, resolved host, network type and DNS servers and passes it to UsageReporter.
 */
package im.pgy.utils.Glide.progress;

import com.d.a.b.a.model.UsageSummary;
import com.app.sdk.client.core.model.types.ConnectionType;
import com.app.sdk.client.core.model.types.TriggerType;
import com.core.client.base.lib.report.UsageReporter;
import com.d.a.b.a.util.ManagedStoppable;
import com.lanvevo.android.cache.NetworkHelper;

class ProgressReportTask implements ManagedStoppable {
    final ProgressHttpDownloader owner;
    /**
     * Holds whatever reportDownload passes, which is the request's host.
     */
    final String url;
    final long elapsedMillis;
    final int statusCode;
    final long contentLength;

    ProgressReportTask(ProgressHttpDownloader owner,String url, long elapsedMillis, int statusCode, long contentLength) {
        this.owner = owner;
        this.url = url;
        this.elapsedMillis = elapsedMillis;
        this.statusCode = statusCode;
        this.contentLength = contentLength;
    }

    @Override
    public void stop() {
        // The owner's requestTime is read when the task runs, so the report is skipped if it is
        // not positive at that point.
        if (owner.requestTime > 0) {
            String host = NetworkHelper.getInstance().resolveHost(url);
            ConnectionType networkType = NetworkHelper.getInstance().getNetworkType();
            UsageReporter.report(UsageSummary.create(elapsedMillis,statusCode,TriggerType.DOWNLOAD, contentLength,url,host,networkType, NetworkHelper.getInstance().getDnsServers2(),System.currentTimeMillis()));
        }
    }
}
