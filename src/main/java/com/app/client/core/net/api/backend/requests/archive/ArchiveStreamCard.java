/*
 * Builds an encrypted request under the shared "ar/r" alias from a ReportCardTarget, mapped by
 * AdMapper.toFormatAdMap.
 */
package com.app.client.core.net.api.backend.requests.archive;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.util.Action;
import com.app.client.app.feature.card.net.model.request.report.ReportCardTarget;

@TableAlias(value = "ar/r")
public final class ArchiveStreamCard extends EncryptedRequest {

    private final ReportCardTarget data;

    public ArchiveStreamCard(final RequestContext context, final ReportCardTarget data) {
        super(context);
        this.data = data;
    }

    public Action buildAction() {
        // Nothing is mapped in the constructor; each buildAction call maps the stored
        // ReportCardTarget afresh before sending.
        return sendEncrypted(com.app.feature.cards.data.remote.api.mapper.report.AdMapper.toFormatAdMap(data));
    }
}
