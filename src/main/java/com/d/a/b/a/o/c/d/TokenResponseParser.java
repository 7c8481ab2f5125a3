/*
 * Decodes the reply with the inherited decode, parses it as JSON, then sets the token, the refresh
 * token and the "trt" value, read as a long, on a RefreshModel.
 */
package com.d.a.b.a.o.c.d;

import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.ResponseParser;
import com.d.a.b.a.o.c.b.a.RefreshModel;

/**
 * 响应消息解析
 */
public final class TokenResponseParser extends ResponseParser {

  public static void parseToken(String text, RefreshModel refreshModel) throws ParseException {
    // Unlike the other parsers shown, this one decodes the text before parsing it.
    JsonObject jsonObject = parseObject(decode(text));
    refreshModel.setToken(getString(jsonObject, "tk"));
    refreshModel.setRefreshToken(getString(jsonObject, "rtk"));
    refreshModel.setRefreshTime(getLong(jsonObject, "trt"));
  }

}
