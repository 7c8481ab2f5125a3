/*
 * Builds a request body from a JSON object and hands it to post, which returns the Action used to
 * cancel. sendData is the one place that decides whether to encrypt and sign, and it passes the
 * encryption choice on to post. sendEncrypted feeds it, while sendPlain and sendEmpty bypass it
 * and post the base fields directly.
 */
package com.d.a.b.a.o.c.c.request;

import com.app.client.core.account.AccountManager;
import com.client.core.net.api.transport.codec.DataCipher;
import com.client.core.net.api.transport.codec.TextCodec;
import com.d.a.b.a.m.JsonFactory;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.model.StringPair;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.util.StringUtils;
import com.d.b.a.facade.SettingsFacade;
import com.lanvevo.android.sdk.EncryptionKeyStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 加密请求: the JSON parameters go out as "data", with the access token under "tk", and are
 * encrypted (AES, then Base64) only while EncryptionKeyStore.enabled holds and a key is
 * registered; the reply is then encrypted too.
 */
public abstract class EncryptedRequest<E extends NetEvent, B extends E> extends BaseRequest<E, B> {

  protected EncryptedRequest() {
  }

  protected EncryptedRequest(RequestContext context) {
    super(context);
  }

  /**
   * The parameters plus the access token, encrypted when encryption is on.
   */
  protected Action sendEncrypted(JsonObject params) {
    // Adds "tk" to the caller's own params object, so that object still holds the token after the
    // call; a null or empty token adds nothing.
    String token = AccountManager.getInstance().getToken();
    if (!StringUtils.isEmpty(token)) {
      params.put("tk", token);
    }
    return sendData(params.toString(), false);
  }

  /**
   * The parameters alone, never encrypted: the token requests carry their token themselves.
   */
  protected Action sendPlain(JsonObject params) {
    return post(withBaseParams(params.toString()), false);
  }

  /**
   * This request's usual way of sending parameters.
   */
  protected Action send(JsonObject params) {
    // SignedRequest overrides this, and both getPrimaryKey and sendDefault route through it, so
    // they follow whatever the subclass chooses.
    return sendEncrypted(params);
  }

  protected Action sendDefault(JsonObject params) {
    return send(params);
  }

  /**
   * Sends no parameters, in this request's usual way.
   */
  protected Action getPrimaryKey() {
    return send(JsonFactory.emptyObject());
  }

  /**
   * Only the base fields, without "data".
   */
  protected Action sendEmpty() {
    return post(withBaseParams(null), false);
  }

  /**
   * Sends the text as "data", encrypted when encryption is on; signed adds the signature.
   */
  Action sendData(String json, boolean signed) {
    DataCipher cipher = SettingsFacade.getInstance().getDataCipher();
    TextCodec codec = SettingsFacade.getInstance().getTextCodec();
    boolean encrypt = EncryptionKeyStore.enabled && cipher != null && codec != null;
    // Encryption is decided on each call from the current flag and whether both cipher and codec
    // are installed; if either is missing, the JSON goes out as plain text.
    String data = encrypt ? codec.encode(cipher.encrypt(json)) : json;
    List<StringPair> fields = withBaseParams(data);
    if (signed) {
      // Signing runs after encryption, so the signature covers the "data" text exactly as posted.
      fields = SignedRequest.sign(fields);
    }
    // encrypt travels with the fields, so only an encrypted request expects an encrypted reply;
    // post receives its own ArrayList copy.
    return post(new ArrayList<StringPair>(fields), encrypt);
  }

}
