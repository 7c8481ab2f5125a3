/*
 * Builds an encrypted request under the shared "ar/r" alias from a ReportCardEntry, mapped by
 * AdMapper.toEndpointAdMap.
 */
package com.app.client.core.net.api.backend.requests.archive;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.util.Action;
import com.app.client.app.feature.card.net.model.request.report.ReportCardEntry;

@TableAlias(value = "ar/r")
public final class ArchiveFileCard extends EncryptedRequest {

    private final ReportCardEntry data;

    public ArchiveFileCard(final RequestContext context, final ReportCardEntry data) {
        super(context);
        this.data = data;
    }

    public Action buildAction() {
        // The constructor stores the entry untouched, and it is converted only here, once per
        // buildAction call.
        return sendEncrypted(com.app.feature.cards.data.remote.api.mapper.report.AdMapper.toEndpointAdMap(data));
    }
}
