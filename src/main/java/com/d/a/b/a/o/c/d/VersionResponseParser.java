/*
 * Parses a version reply into a VersionModel: the text becomes a JSON object, and applyVersion
 * then copies each field across. The status integer under "sts" is read through JsonUtil and
 * mapped with ResultStatus.from. The other six fields go through ResponseParser's typed getters.
 */
package com.d.a.b.a.o.c.d;

import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.model.f.ResultStatus;
import com.d.a.b.a.o.c.ResponseParser;
import com.d.a.b.a.o.c.b.a.VersionModel;

/**
 * 应用程序版本信息响应消息解析
 */
public final class VersionResponseParser {

  /**
   * Declares no checked exception; only the parseObject step in parseVersion can throw
   * ParseException.
   */
  private static void applyVersion(JsonObject jsonObject, VersionModel versionModel) {
    versionModel.setStatus(ResultStatus.from(JsonUtil.getInt(jsonObject, "sts")));
    versionModel.setMessage(ResponseParser.getString(jsonObject, "msg"));
    versionModel.setNewVersion(ResponseParser.getString(jsonObject, "nver"));
    versionModel.setDownloadUrl(ResponseParser.getString(jsonObject, "durl"));
    versionModel.setUpdateTime(ResponseParser.getLong(jsonObject, "ut"));
    versionModel.setAppStatus(ResponseParser.getString(jsonObject, "as"));
    versionModel.setInTestUser(ResponseParser.getBoolean(jsonObject, "itu"));
  }

  public static void parseVersion(String text, VersionModel versionModel) throws ParseException {
    applyVersion(ResponseParser.parseObject(text), versionModel);
  }

}
