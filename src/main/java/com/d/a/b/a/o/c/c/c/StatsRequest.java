/*
 * Uploads statistics: builds a JSON object from StatsInfo, turns it into a string, and sends it
 * through sendDefault as named pairs. No response parsing is defined here, and a failed upload is
 * not retried.
 */
package com.d.a.b.a.o.c.c.c;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.model.NamedStringPair;
import com.d.a.b.a.model.StringPair;
import com.d.a.b.a.g.DeviceInfo;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.b.StatsInfo;
import com.d.a.b.a.o.c.c.request.BaseRequest;
import com.d.a.b.a.o.c.e.CidParams;
import com.d.a.b.a.util.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计上传
 */
@TableAlias("stats/i")
public final class StatsRequest extends BaseRequest {

  private final StatsInfo statsInfo;

  public StatsRequest(RequestContext context, StatsInfo statsInfo) {
    super(context);
    this.statsInfo = statsInfo;
  }

  /**
   * Wraps the given text as the "data" pair next to the device UUID from DeviceInfo. The "cpt"
   * value is the current time in milliseconds, taken at call time, so each send carries a fresh
   * value.
   */
  private Action validateResponse(String str) {
    List<StringPair> list = new ArrayList<StringPair>();
    list.add(new NamedStringPair("data", str));
    list.add(new NamedStringPair("uuid", DeviceInfo.getInstance().getUuid()));
    list.add(new NamedStringPair("cpt", String.valueOf(System.currentTimeMillis())));
    // Converts the list to the array form that sendDefault takes, keeping the order data, uuid,
    // cpt.
    return sendDefault(list.toArray(new StringPair[list.size()]));
  }


  @Override protected boolean canRetry() {
    return false;
  }

  public Action getStore() {
    return validateResponse(CidParams.toStatsInfoParams(statsInfo).toString());
  }

}
