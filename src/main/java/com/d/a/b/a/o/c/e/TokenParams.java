/*
 * Builds the token request object with the current token under "tk" as its only field.
 */
package com.d.a.b.a.o.c.e;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.o.c.b.b.TokenInfo;

/**
 * 令牌请求参数
 */
public final class TokenParams {

  public static JsonObject toTokenParams(TokenInfo tokenInfo) {
    return new JsonBuilder().add("tk", tokenInfo.getToken()).build();
  }

}
