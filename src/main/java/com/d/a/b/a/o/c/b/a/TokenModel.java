/*
 * Ties the token info that was checked to the result body, whose code alone reports the outcome.
 */
package com.d.a.b.a.o.c.b.a;

import com.d.a.b.a.o.c.b.b.TokenInfo;

/**
 * 令牌检查结果: only the result code comes back; the checked tokens stay with it.
 */
public final class TokenModel extends NetEvent {

  private final TokenInfo tokenInfo;

  public TokenModel(TokenInfo tokenInfo) {
    this.tokenInfo = tokenInfo;
  }

  public TokenInfo getTokenInfo() {
    return tokenInfo;
  }

}
