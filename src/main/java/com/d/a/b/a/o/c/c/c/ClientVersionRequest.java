/*
 * Sends the given version details as an encrypted request and fills a VersionModel from the reply.
 * initBody creates the model, onResponseText parses the reply text into it, and onFinished hands
 * that same model to the parser from getParser. The casts in both hooks rely on initBody having
 * set body to a VersionModel.
 */
package com.d.a.b.a.o.c.c.c;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.VersionModel;
import com.d.a.b.a.o.c.b.b.VersionInfo;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.o.c.d.VersionResponseParser;
import com.d.a.b.a.o.c.e.VersionParams;
import com.d.a.b.a.util.Action;

/**
 * 获取版本信息
 */
@TableAlias("sys/cver")
public final class ClientVersionRequest extends EncryptedRequest {

  /**
   * Source of the request parameters, read only when getStore builds them.
   */
  private final VersionInfo versionInfo;

  public ClientVersionRequest(RequestContext context, VersionInfo versionInfo) {
    super(context);
    this.versionInfo = versionInfo;
  }

  @Override protected void initBody() {
    this.body = new VersionModel();
  }

  @Override protected void onResponseText(String text) throws ParseException {
    VersionResponseParser.parseVersion(text, (VersionModel) body);
  }

  @Override protected void onFinished() {
    getParser().deliver((VersionModel) body);
  }

  public Action getStore() {
    // The parameter object is rebuilt from versionInfo on every call.
    return sendEncrypted(VersionParams.toVersionParams(versionInfo));
  }

}
