/*
 * Turns the usage summaries in StatsListInfo into one JSON object whose "rtl" array holds one
 * object per summary. toStatParams maps fourteen summary values to fixed short keys, taking
 * getValue() of the source, network type and extra objects. Renaming any key changes the payload
 * that is sent.
 */
package com.d.a.b.a.o.c.e;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.JsonFactory;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.model.UsageSummary;
import com.d.a.b.a.o.c.b.b.StatsListInfo;

import java.util.Map;

/**
 * 统计数据上传参数
 */
public final class StatsListParams {

  private static JsonObject toStatParams(UsageSummary summary) {
    return new JsonBuilder().add("ptms", summary.getVersion())
        .add("st", summary.getCount())
        .add("sts", summary.getType())
        .add("ip", summary.getOsName())
        .add("dt", summary.getKey())
        .add("rt", summary.getSource().getValue())
        .add("ut", summary.getNetworkType().getValue())
        .add("dns", summary.getName())
        .add("cl", summary.getTotalDuration())
        .add("rsd", summary.getDeviceId())
        .add("rsip", summary.getUserId())
        .add("nt", summary.getExtra().getValue())
        .add("uid", summary.getStartTime())
        .add("utmstp", summary.getLastTime())
        .build();
  }

  public static JsonObject toStatsListParams(StatsListInfo statsListInfo) {
    Map<UsageSummary.Snapshot, UsageSummary> usages = statsListInfo.getUsages();
    JsonArray jsonArray = JsonFactory.newArray();
    // Only the map's values are sent and the Snapshot keys are dropped. Array order follows the
    // map's iteration order, and an empty map yields an empty "rtl" array.
    for (UsageSummary usage : usages.values()) {
      jsonArray.add(toStatParams(usage));
    }
    return new JsonBuilder().add("rtl", jsonArray).build();
  }

}
