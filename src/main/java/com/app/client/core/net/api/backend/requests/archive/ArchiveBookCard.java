/*
 * Builds an encrypted request under the "ar/r" alias from a ReportCardCommentTarget, mapped by
 * AdMapper.toSizeAdMap.
 */
package com.app.client.core.net.api.backend.requests.archive;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.util.Action;
import com.app.client.app.feature.card.net.model.request.report.ReportCardCommentTarget;

@TableAlias(value = "ar/r")
public final class ArchiveBookCard extends EncryptedRequest {

    private final ReportCardCommentTarget data;

    public ArchiveBookCard(final RequestContext context, final ReportCardCommentTarget data) {
        super(context);
        this.data = data;
    }

    public Action buildAction() {
        // Three other request classes share "ar/r". The input type and the AdMapper method chosen
        // here are what set this payload apart from theirs.
        return sendEncrypted(com.app.feature.cards.data.remote.api.mapper.report.AdMapper.toSizeAdMap(data));
    }
}
