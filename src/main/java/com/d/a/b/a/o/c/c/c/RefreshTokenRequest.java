/*
 * Refreshes tokens: sends the stored refresh token as plain parameters, decodes the reply, and
 * reads a new token, refresh token and refresh time into a RefreshModel, which onFinished
 * delivers. The refresh type given to the constructor is copied onto the model in onBeforeSend, so
 * the delivered model records which kind of refresh produced it.
 */
package com.d.a.b.a.o.c.c.c;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.RefreshModel;
import com.d.a.b.a.o.c.b.b.RefreshInfo;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.o.c.d.TokenResponseParser;
import com.d.a.b.a.o.c.e.RefreshParams;
import com.d.a.b.a.util.Action;

/**
 * tk/rtk刷新
 */
@TableAlias("auth/rt")
public final class RefreshTokenRequest extends EncryptedRequest {

  private final RefreshInfo refreshInfo;

  /**
   * Passed through unchanged to the model; this class gives its values no meaning.
   */
  private final int refreshType;

  public RefreshTokenRequest(RequestContext context, RefreshInfo refreshInfo, int refreshType) {
    super(context);
    this.refreshInfo = refreshInfo;
    this.refreshType = refreshType;
  }

  @Override protected void initBody() {
    this.body = new RefreshModel(refreshInfo);
  }

  @Override protected void onResponseText(String text) throws ParseException {
    TokenResponseParser.parseToken(text, (RefreshModel) body);
  }

  @Override protected void onBeforeSend() {
    ((RefreshModel) body).setRefreshType(refreshType);
  }

  @Override protected void onFinished() {
    getParser().deliver((RefreshModel) body);
  }

  public Action getStore() {
    return sendPlain(RefreshParams.toRefreshParams(refreshInfo));
  }

}
