/*
 * Holds the install channel id and the platform type, the two values of a once-per-install
 * statistics report, both fixed at construction.
 */
package com.d.a.b.a.o.c.b.b;

import com.sdk.common.base.core.data.constant.PlatformType;

/**
 * 统计信息: the install channel and the platform, reported once per install.
 */
public final class StatsInfo {

  private final int cid;
  private final PlatformType deviceType;

  public StatsInfo(int cid, PlatformType deviceType) {
    this.cid = cid;
    this.deviceType = deviceType;
  }

  public int getCid() {
    return cid;
  }

  public PlatformType getDeviceType() {
    return deviceType;
  }

}
