/*
 * Builds the refresh request object with the refresh token under "rt" as its only field.
 */
package com.d.a.b.a.o.c.e;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.o.c.b.b.RefreshInfo;

/**
 * 刷新请求参数
 */
public final class RefreshParams {

  public static JsonObject toRefreshParams(RefreshInfo refreshInfo) {
    return new JsonBuilder().add("rt", refreshInfo.getRefreshToken()).build();
  }

}
