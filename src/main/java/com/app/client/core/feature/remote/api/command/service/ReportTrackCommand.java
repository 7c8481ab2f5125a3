/*
 * Declares a BatchRequest bound to the "rpt/srtl" endpoint and adds no behaviour of its own.
 */
package com.app.client.core.feature.remote.api.command.service;

import com.app.framework.lib.core.annotations.Endpoint;
import com.d.a.b.a.o.c.c.report.BatchRequest;

@Endpoint(value = "rpt/srtl")
public final class ReportTrackCommand extends BatchRequest {
}
