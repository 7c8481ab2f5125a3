/*
 * Reads the server's public key from the "pk" field of a JSON reply into a PublicKeyModel.
 */
package com.d.a.b.a.o.c.d;

import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.ResponseParser;
import com.d.a.b.a.o.c.b.a.PublicKeyModel;

/**
 * 服务器端公钥响应消息解析
 */
public final class PublicKeyResponseParser {

  public static void parsePublicKey(String text, PublicKeyModel publicKeyModel) throws ParseException {
    // If parsing throws, the model's key is not changed.
    JsonObject jsonObject = ResponseParser.parseObject(text);
    publicKeyModel.setPublicKey(ResponseParser.getString(jsonObject, "pk"));
  }

}
