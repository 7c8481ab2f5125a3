/*
 * Holds the fields that a version-check reply fills through setters. The getters often read these
 * under other names: getReleaseNotes reads message, getVersionName reads newVersion, getDigest
 * reads appStatus and getPayload reads inTestUser.
 */
package com.d.a.b.a.o.c.b.a;

import com.d.a.b.a.model.f.ResultStatus;

/**
 * 版本检查结果: whether and how to upgrade, the new version, its notes, address and time.
 */
public final class VersionModel extends NetEvent {

  /**
   * Null until setStatus is called.
   */
  private ResultStatus status;
  private String message;
  private String newVersion;
  private String downloadUrl;
  /**
   * -1 until the reply gives a time.
   */
  private long updateTime = -1;
  private String appStatus;
  private boolean inTestUser;

  public ResultStatus getStatus() {
    return status;
  }

  public void setStatus(ResultStatus status) {
    this.status = status;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getReleaseNotes() {
    return message;
  }

  public void setNewVersion(String newVersion) {
    this.newVersion = newVersion;
  }

  public String getVersionName() {
    return newVersion;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  /**
   * A reply without a time ("ut" read as 0) keeps -1.
   */
  public void setUpdateTime(long updateTime) {
    // Zero and negative values both map to -1; e.g. 0 or -5 give -1, while 1700 stays 1700.
    this.updateTime = updateTime > 0 ? updateTime : -1;
  }

  public long getReleaseTime() {
    return updateTime;
  }

  public void setAppStatus(String appStatus) {
    this.appStatus = appStatus;
  }

  public String getDigest() {
    return appStatus;
  }

  public void setInTestUser(boolean inTestUser) {
    this.inTestUser = inTestUser;
  }

  public boolean getPayload() {
    return inTestUser;
  }

}
