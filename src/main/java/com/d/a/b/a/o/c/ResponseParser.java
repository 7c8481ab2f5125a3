/*
 * Gives static helpers over the JsonUtil base for reading reply text: plain parsing into objects
 * or arrays, unwrapping the payload under data, and reading the result code with a fallback.
 * decode and getResultCode catch a failed parse and fall back to the input or the default, while
 * the three parse methods pass ParseException on to the caller.
 */
package com.d.a.b.a.o.c;

import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;

/**
 * 响应消息解析: reads the reply text of a request. A reply is a JSON object with its result code
 * under "r"; the payload sits at its root, or under "data" for the parsers that decode first.
 */
public class ResponseParser extends JsonUtil {

  /**
   * The key of the result code at the root of every reply.
   */
  public static final String RESULT_CODE = "r";

  /**
   * The key of the payload in replies that wrap it.
   */
  public static final String PAYLOAD = "data";

  /**
   * Protected: every helper is static, so no instance is needed.
   */
  protected ResponseParser() {
  }

  public static JsonObject parse(String text) throws ParseException {
    return JsonObject.parse(text);
  }

  public static JsonObject parseObject(String text) throws ParseException {
    return JsonObject.parse(text);
  }

  public static JsonArray parseArray(String text) throws ParseException {
    return JsonArray.parse(text);
  }

  /**
   * The payload text of a reply: the JSON under "data" when the text is an object holding one,
   * else the text itself, so decoding an already decoded payload changes nothing.
   */
  public static String decode(String text) {
    try {
      // Example: a root object that holds data gives the text of that value, while text that fails
      // to parse as an object ends in the catch and comes back unchanged.
      JsonObject root = JsonObject.parse(text);
      Object payload = root.get(PAYLOAD);
      return payload == null ? text : payload.toString();
    } catch (ParseException e) {
      return text;
    }
  }

  /**
   * The result code of a reply, read as a number or as its text; a reply without one, or text
   * that is no JSON object, gives defaultCode.
   */
  public static int getResultCode(String text, int defaultCode) {
    try {
      // Example with defaultCode -1: a reply with r set to 3 gives 3, and text that fails to parse
      // gives -1 through the catch.
      return getInt(JsonObject.parse(text), RESULT_CODE, defaultCode);
    } catch (ParseException e) {
      return defaultCode;
    }
  }

  /**
   * The number under key, or null when the reply has none.
   */
  public static Long getOptionalLong(JsonObject json, String key) {
    return getNullableLong(json, key);
  }

  public static int getIntValue(JsonObject json, String key) {
    return getInt(json, key);
  }

}
