/*
 * Builds log upload parameters tagged with the UPLOAD_LOG type value, plus the start point and the
 * status value. The hash is added only when logInfo.hasHash() is true. The log paths are added
 * only when the list is non-empty, joined with commas, so paths a and b become "a,b".
 */
package com.d.a.b.a.o.c.e;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.o.c.a.d.UploadTask.UploadType;
import com.d.a.b.a.o.c.b.b.LogInfo;
import com.google.common.base.Joiner;

/**
 * 日志数据上传参数
 */
public final class LogUploadParams {

  public static JsonObject toLogUploadParams(LogInfo logInfo) {
    return new JsonBuilder().add("tp", UploadType.UPLOAD_LOG.getValue())
        .add("stp", logInfo.getStartPoint())
        .add("sts", logInfo.getStatus().getValue())
        .addIf(logInfo.hasHash(), "hash", logInfo.getHash())
        .addIf(!logInfo.getLogPaths().isEmpty(), "lp", Joiner.on(',').join(logInfo.getLogPaths()))
        .build();
  }

}
