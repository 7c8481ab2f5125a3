/*
 * Asks for the client IP with an empty request, parses the reply into an IpModel, and passes that
 * model on through getParser when finished. When the body reports success, onBodyPrepared also
 * pushes the parsed IP to the Analytics singleton.
 */
package com.d.a.b.a.o.c.c.c;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.l.Analytics;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.IpModel;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.o.c.d.IpResponseParser;
import com.d.a.b.a.util.Action;

/**
 * IP请求
 */
@TableAlias("sys/ip")
public final class IpInfoRequest extends EncryptedRequest {

  public IpInfoRequest(RequestContext context) {
    super(context);
  }

  @Override protected void initBody() {
    body = new IpModel();
  }

  @Override protected void onBodyPrepared(NetEvent event) {
    // Tests the body's own success flag rather than the event's, unlike the upload request.
    if (body.isSuccessful()) {
      Analytics.getInstance().updateIp(((IpModel) body).getIp());
    }
  }

  @Override protected void onResponseText(String text) throws ParseException {
    IpResponseParser.parseIp(text, (IpModel) body);
  }

  /**
   * A failed lookup is not retried.
   */
  @Override protected boolean canRetry() {
    return false;
  }

  @Override protected void onFinished() {
    getParser().deliver((IpModel) body);
  }

  public Action getStore() {
    return sendEmpty();
  }

}
