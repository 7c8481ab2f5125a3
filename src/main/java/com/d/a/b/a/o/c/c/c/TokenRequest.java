/*
 * Sends the current token as plain parameters and, when finished, delivers a TokenModel built from
 * the same TokenInfo. No response-text hook is overridden here, so this class sets no parsed
 * fields on the model.
 */
package com.d.a.b.a.o.c.c.c;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.TokenModel;
import com.d.a.b.a.o.c.b.b.TokenInfo;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.o.c.e.TokenParams;

/**
 * 令牌请求
 */
@TableAlias("auth/ct")
public final class TokenRequest extends EncryptedRequest {

  private final TokenInfo tokenInfo;

  public TokenRequest(RequestContext context, TokenInfo tokenInfo) {
    super(context);
    this.tokenInfo = tokenInfo;
  }

  @Override protected void initBody() {
    this.body = new TokenModel(tokenInfo);
  }

  @Override protected void onFinished() {
    getParser().deliver((TokenModel) body);
  }

  public void getStore() {
    sendPlain(TokenParams.toTokenParams(tokenInfo));
  }

}
