/*
 * Builds the four report requests as Actions. Each takes the target id and either a ReportReason
 * or free text, wraps them in a target or entry object, and hands that to one of four archive
 * commands. Comment reports and card reports use different command and parameter types, and each
 * call builds a new command.
 */
package com.d.b.a.data;

import com.app.client.app.feature.card.net.model.request.report.ReportCardCommentEntry;
import com.app.client.app.feature.card.net.model.request.report.ReportCardCommentTarget;
import com.app.client.app.feature.card.net.model.request.report.ReportCardEntry;
import com.app.client.app.feature.card.net.model.request.report.ReportCardTarget;
import com.app.client.core.net.api.backend.requests.archive.ArchiveBookCard;
import com.app.client.core.net.api.backend.requests.archive.ArchiveFileCard;
import com.app.client.core.net.api.backend.requests.archive.ArchiveRecordCard;
import com.app.client.core.net.api.backend.requests.archive.ArchiveStreamCard;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.util.Action;
import com.example.app.core.model.type.ReportReason;

/**
 * The report requests (ar/r) behind GroupFacade: a comment or a card, reported with one of the
 * listed reasons or with the reporter's own text.
 */
public final class TimedRequests {
    private static class SingletonHolder {
        private static final TimedRequests instance = new TimedRequests();
    }

    private TimedRequests() {
    }

    public static TimedRequests getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Reports comment conversationId for the reason.
     */
    public Action newTimedRequest(RequestContext requestContext, long conversationId, ReportReason reason) {
        // The reason goes into the target first and the id second, matching the constructor's
        // order.
        return new ArchiveBookCard(requestContext, new ReportCardCommentTarget(reason, conversationId)).buildAction();
    }

    /**
     * Reports comment conversationId with the given text.
     */
    public Action newKeyedRequest(RequestContext requestContext, long conversationId, String key) {
        // The text is passed on as given; it is not checked here for empty or null values.
        return new ArchiveRecordCard(requestContext, new ReportCardCommentEntry(key, conversationId)).buildAction();
    }

    /**
     * Reports card conversationId for the reason.
     */
    public Action newTimedDelete(RequestContext requestContext, long conversationId, ReportReason reason) {
        // Same shape as the comment variant but with card types; the method names do not show
        // which is which, so go by the parameter classes.
        return new ArchiveStreamCard(requestContext, new ReportCardTarget(reason, conversationId)).buildAction();
    }

    /**
     * Reports card conversationId with the given text.
     */
    public Action newKeyedDelete(RequestContext requestContext, long conversationId, String key) {
        // The free-text card report pairs ArchiveFileCard with ReportCardEntry, putting the text
        // before the id.
        return new ArchiveFileCard(requestContext, new ReportCardEntry(key, conversationId)).buildAction();
    }
}
