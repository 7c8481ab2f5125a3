/*
 * Turns a StatsListInfo into the statistics list parameters and sends them through the encrypted
 * path of EncryptedRequest, returning the Action that cancels the send.
 */
package com.d.a.b.a.o.c.c.report;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.o.c.b.b.StatsListInfo;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.o.c.e.StatsListParams;
import com.d.a.b.a.util.Action;

/**
 * 批量上报: sends the collected request statistics in one list ("rtl"); nobody waits for the
 * reply, so it is made without a RequestContext.
 */
public abstract class BatchRequest extends EncryptedRequest<NetEvent, NetEvent> {

  protected BatchRequest() {
  }

  public Action send(StatsListInfo statsListInfo) {
    return sendEncrypted(StatsListParams.toStatsListParams(statsListInfo));
  }

}
