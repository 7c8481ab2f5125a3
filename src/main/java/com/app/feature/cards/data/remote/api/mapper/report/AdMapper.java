/*
 * Turns four kinds of report request into JSON that share "tp" and "aid". The two entry-based
 * methods fix "rs" to ReportReason.OTHER and add the key under "cr". The two target-based methods
 * take "rs" from the report's own target and write no "cr".
 */
package com.app.feature.cards.data.remote.api.mapper.report;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.example.app.core.model.type.ReportReason;
import com.app.client.app.feature.card.net.model.request.report.ReportCardCommentEntry;
import com.app.client.app.feature.card.net.model.request.report.ReportCardCommentTarget;
import com.app.client.app.feature.card.net.model.request.report.ReportCardEntry;
import com.app.client.app.feature.card.net.model.request.report.ReportCardTarget;

public final class AdMapper
{
    /**
     * The same key set as toEndpointAdMap, but read from a ReportCardCommentEntry.
     */
    public static JsonObject toCreativeAdMap(ReportCardCommentEntry report) {
        return new JsonBuilder().put("rs", ReportReason.OTHER.getValue()).put("tp", report.getType().getValue()).put("aid", report.getTimestamp())
                .put("cr", report.getKey()).build();
    }

    /**
     * The reason comes from getTarget(), which must be non-null. This mirrors toFormatAdMap for
     * comment targets.
     */
    public static JsonObject toSizeAdMap(ReportCardCommentTarget report) {
        return new JsonBuilder().put("tp", report.getType().getValue()).put("aid", report.getTimestamp()).put("rs", report.getTarget().getValue()).build();
    }

    public static JsonObject toEndpointAdMap(ReportCardEntry report) {
        return new JsonBuilder().put("rs", ReportReason.OTHER.getValue()).put("tp", report.getType().getValue()).put("aid", report.getTimestamp())
                .put("cr", report.getKey()).build();
    }

    public static JsonObject toFormatAdMap(ReportCardTarget report) {
        return new JsonBuilder().put("tp", report.getType().getValue()).put("aid", report.getTimestamp()).put("rs", report.getTarget().getValue()).build();
    }
}
