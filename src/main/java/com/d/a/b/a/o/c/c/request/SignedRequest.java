/*
 * Routes the parameters of pre-token requests through EncryptedRequest.sendData with signing on.
 * Because send is overridden, every inherited send path is signed, and sendEncrypted's "tk" is
 * never added.
 */
package com.d.a.b.a.o.c.c.request;

import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.model.NamedStringPair;
import com.d.a.b.a.model.StringPair;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.util.Action;

import java.security.MessageDigest;
import java.util.List;

/**
 * 签名请求: for the requests made before a user has a token (guest start, SMS codes, login,
 * register, config). The parameters go out without a token and carry "sign", the MD5 (lowercase
 * hex) of data + time + uuid as posted.
 */
public abstract class SignedRequest<E extends NetEvent, B extends E> extends EncryptedRequest<E, B> {

  protected SignedRequest(RequestContext context) {
    super(context);
  }

  protected Action sendSigned(JsonObject params) {
    return sendData(params.toString(), true);
  }

  @Override protected Action send(JsonObject params) {
    return sendSigned(params);
  }

  /**
   * Adds the signature of the fields to them.
   */
  static List<StringPair> sign(List<StringPair> fields) {
    StringBuilder text = new StringBuilder();
    // The order data, time, uuid is fixed, whatever the order of the list; a missing or null field
    // adds nothing. Example: data "x", time "1", uuid "u" are hashed as "x1u".
    for (String name : new String[]{"data", "time", "uuid"}) {
      for (StringPair field : fields) {
        if (name.equals(field.getFirst()) && field.getSecond() != null) {
          text.append(field.getSecond());
        }
      }
    }
    // The given list is changed in place and then returned.
    fields.add(new NamedStringPair("sign", md5(text.toString())));
    return fields;
  }

  private static String md5(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
      StringBuilder hex = new StringBuilder();
      for (byte b : digest) {
        // b & 0xff gives 0 to 255 and %02x pads to two digits, so 16 digest bytes make 32
        // characters.
        hex.append(String.format("%02x", b & 0xff));
      }
      return hex.toString();
    } catch (Exception e) {
      // Java platforms must provide MD5 and UTF-8, so this path is not expected to run.
      throw new IllegalStateException(e);
    }
  }

}
