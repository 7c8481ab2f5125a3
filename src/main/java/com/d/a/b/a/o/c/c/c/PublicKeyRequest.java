/*
 * Sends the client's public key and fingerprint, built from KeyInfo, and reads the server's public
 * key from the reply into a PublicKeyModel. Unlike the encrypted requests here, it extends
 * BaseRequest and passes its parameters as a JSON string through sendWithBaseParams. Failures are
 * not retried.
 */
package com.d.a.b.a.o.c.c.c;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.PublicKeyModel;
import com.d.a.b.a.o.c.b.b.KeyInfo;
import com.d.a.b.a.o.c.c.request.BaseRequest;
import com.d.a.b.a.o.c.d.PublicKeyResponseParser;
import com.d.a.b.a.o.c.e.PublicKeyParams;
import com.d.a.b.a.util.Action;

/**
 * 公钥请求
 */
@TableAlias("auth/cn")
public final class PublicKeyRequest extends BaseRequest {

  private final KeyInfo keys;

  public PublicKeyRequest(RequestContext context, KeyInfo keys) {
    super(context);
    this.keys = keys;
  }

  @Override protected void initBody() {
    // The model receives the same KeyInfo that getStore uses for the request parameters.
    this.body = new PublicKeyModel(keys);
  }

  @Override protected void onResponseText(String text) throws ParseException {
    PublicKeyResponseParser.parsePublicKey(text, (PublicKeyModel) body);
  }

  @Override protected boolean canRetry() {
    return false;
  }

  @Override protected void onFinished() {
    getParser().deliver((PublicKeyModel) body);
  }

  public Action getStore() {
    return sendWithBaseParams(PublicKeyParams.toKeyParams(keys).toString());
  }

}
