/*
 * Builds cached-data upload parameters from the UPLOAD_CACHE_DATA type value under "tp", the SQL
 * text under "sql" and the records under "sr".
 */
package com.d.a.b.a.o.c.e;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.o.c.a.d.UploadTask.UploadType;
import com.d.a.b.a.o.c.b.b.SqlInfo;

/**
 * SQL数据上传参数
 */
public final class SqlUploadParams {

  public static JsonObject toSqlParams(SqlInfo sqlInfo) {
    return new JsonBuilder().add("tp", UploadType.UPLOAD_CACHE_DATA.getValue())
        .add("sql", sqlInfo.getSql())
        .add("sr", sqlInfo.getRecords())
        .build();
  }

}
