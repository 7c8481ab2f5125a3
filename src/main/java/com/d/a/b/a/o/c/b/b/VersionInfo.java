/*
 * Holds the installed version string and the platform type sent with a version check, both fixed
 * at construction.
 */
package com.d.a.b.a.o.c.b.b;

import com.sdk.common.base.core.data.constant.PlatformType;

/**
 * 版本信息: the installed version and the platform it runs on.
 */
public final class VersionInfo {

  private final String version;
  private final PlatformType deviceType;

  public VersionInfo(String version, PlatformType deviceType) {
    this.version = version;
    this.deviceType = deviceType;
  }

  public String getVersion() {
    return version;
  }

  public PlatformType getDeviceType() {
    return deviceType;
  }

}
