/*
 * Wraps the map of usage summaries keyed by their snapshot; the map is kept by reference, so later
 * reads see the caller's map as it is then.
 */
package com.d.a.b.a.o.c.b.b;

import com.d.a.b.a.model.UsageSummary;

import java.util.Map;

/**
 * 统计数据: the request usage collected since the last report, one summary per snapshot key.
 */
public final class StatsListInfo {

  private final Map<UsageSummary.Snapshot, UsageSummary> usages;

  public StatsListInfo(Map<UsageSummary.Snapshot, UsageSummary> usages) {
    this.usages = usages;
  }

  public Map<UsageSummary.Snapshot, UsageSummary> getUsages() {
    return usages;
  }

}
