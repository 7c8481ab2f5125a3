/*
 * Builds the statistics parameter object from the client id under "cid" and the device type's
 * value under "dv".
 */
package com.d.a.b.a.o.c.e;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.o.c.b.b.StatsInfo;

/**
 * 统计上传参数
 */
public final class CidParams {

  public static JsonObject toStatsInfoParams(StatsInfo statsInfo) {
    return new JsonBuilder().add("cid", statsInfo.getCid())
        .add("dv", statsInfo.getDeviceType().getValue())
        .build();
  }

}
