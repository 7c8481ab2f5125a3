/*
 * Builds the version request object from the client version under "ver" and the device type's
 * value under "dv".
 */
package com.d.a.b.a.o.c.e;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.o.c.b.b.VersionInfo;

/**
 * version请求参数
 */
public final class VersionParams {

  public static JsonObject toVersionParams(final VersionInfo versionInfo) {
    return new JsonBuilder().add("ver", versionInfo.getVersion())
        .add("dv", versionInfo.getDeviceType().getValue())
        .build();
  }

}
