/*
 * Parses the IP reply text as a JSON object and copies its "ip" and "isocc" strings into the given
 * IpModel.
 */
package com.d.a.b.a.o.c.d;

import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.ResponseParser;
import com.d.a.b.a.o.c.b.a.IpModel;

/**
 * IP请求响应消息解析
 */
public final class IpResponseParser {

  public static void parseIp(String s, IpModel ipModel) throws ParseException {
    // If parseObject throws, neither field is set on the model.
    JsonObject jsonObject = ResponseParser.parseObject(s);
    ipModel.setIp(ResponseParser.getString(jsonObject, "ip"));
    ipModel.setIsoCode(ResponseParser.getString(jsonObject, "isocc"));
  }

}
