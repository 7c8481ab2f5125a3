/*
 * Builds an encrypted request under the shared "ar/r" alias from a ReportCardCommentEntry, mapped
 * by AdMapper.toCreativeAdMap.
 */
package com.app.client.core.net.api.backend.requests.archive;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.util.Action;
import com.app.client.app.feature.card.net.model.request.report.ReportCardCommentEntry;

@TableAlias(value = "ar/r")
public final class ArchiveRecordCard extends EncryptedRequest {

    private final ReportCardCommentEntry data;

    public ArchiveRecordCard(final RequestContext context, final ReportCardCommentEntry data) {
        super(context);
        this.data = data;
    }

    public Action buildAction() {
        // Like the other "ar/r" requests, this one differs only in its input type and in the
        // AdMapper method that builds the payload.
        return sendEncrypted(com.app.feature.cards.data.remote.api.mapper.report.AdMapper.toCreativeAdMap(data));
    }
}
