/*
 * Builds upload parameters with the data type under "dt" every time, then "tp" and "cid" through
 * addOptional. The protocol type is first mapped to its integer value by the shared
 * ProtocolTypeFunction.
 */
package com.d.a.b.a.o.c.e;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.model.f.ProtocolType;
import com.d.a.b.a.o.c.b.b.UploadInfo;
import com.google.common.base.Function;

/**
 * 数据上传请求参数
 */
public final class UploadParams {

  /**
   * A single mapper instance with no fields is shared by all calls.
   */
  private static final Function<ProtocolType, Integer> protocolTypeMapper = new ProtocolTypeFunction();

  public static JsonObject toUploadParams(UploadInfo uploadInfo) {
    return new JsonBuilder().add("dt", uploadInfo.getDataType())
        .addOptional("tp", uploadInfo.getProtocolType().transform(protocolTypeMapper))
        .addOptional("cid", uploadInfo.getCid())
        .build();
  }

}
