/*
 * Builds the report requests as Actions. Unlike the others, runPacket hands its task to Sender
 * itself before returning it. runQuery and getResults only return what their commands produce.
 */
package com.d.b.a.data;

import com.app.client.app.feature.card.net.model.request.common.TypedRequest;
import com.app.client.core.feature.remote.api.command.service.ReportTrackCommand;
import com.app.client.core.feature.remote.api.command.service.ServiceCfgLoadCommand;
import com.core.client.base.lib.report.UsageReporter;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.a.d.UploadTask;
import com.d.a.b.a.o.c.b.b.LogInfo;
import com.d.a.b.a.o.c.b.b.StatsListInfo;
import com.d.a.b.a.o.c.e.LogUploadParams;
import com.d.a.b.a.socket.Sender;
import com.d.a.b.a.util.Action;

/**
 * The report requests behind MessageFacade: failures of a connection (srv/cfl), the answer to a
 * log upload the server asked for, and the waiting usage records (rpt/srtl).
 */
public final class QueryRunner {
    private static class SingletonHolder {
        private static final QueryRunner instance = new QueryRunner();
    }

    private QueryRunner() {
    }

    public static QueryRunner getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Answers a log upload the server asked for, over the socket.
     */
    public Action runPacket(LogInfo packet, RequestContext requestContext) {
        // The server's LogInfo is converted to upload parameters first; the same task object is
        // then passed to Sender and returned to the caller.
        UploadTask task = new UploadTask(LogUploadParams.toLogUploadParams(packet), requestContext);
        Sender.getInstance().send(task);
        return task;
    }

    /**
     * srv/cfl: reports a failed connection.
     */
    public Action runQuery(RequestContext requestContext, TypedRequest event) {
        // Builds the same command as CacheManager.newReportRequest, but here the caller supplies
        // the whole TypedRequest.
        return new ServiceCfgLoadCommand(requestContext, event).getSecondaryKey();
    }

    /**
     * rpt/srtl: sends every waiting usage record.
     */
    public Action getResults() {
        // Uses takeAll rather than the paged take in CacheManager.newRangeRequest, and passes no
        // context to ReportTrackCommand.
        return new ReportTrackCommand().send(new StatsListInfo(UsageReporter.takeAll()));
    }
}
