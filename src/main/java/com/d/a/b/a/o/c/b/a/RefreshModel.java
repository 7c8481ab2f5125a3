/*
 * Keeps the refresh info a refresh was asked with, fixed at construction, and mutable fields that
 * the reply fills: the token, the refresh token, the refresh time and the refresh type. Several
 * getters read these under other names: getAccessToken reads token, getExpiry reads the refresh
 * time and getRetryCount reads the refresh type.
 */
package com.d.a.b.a.o.c.b.a;

import com.d.a.b.a.o.c.b.b.RefreshInfo;

/**
 * 令牌刷新结果: the new access token, refresh token and refresh time, and the attempt number
 * (refresh type) of the request that got them.
 */
public final class RefreshModel extends NetEvent {

  private final RefreshInfo refreshInfo;
  private String token;
  private String refreshToken;
  private long refreshTime;
  private int refreshType;

  public RefreshModel(RefreshInfo refreshInfo) {
    this.refreshInfo = refreshInfo;
  }

  public RefreshInfo getRefreshInfo() {
    return refreshInfo;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getAccessToken() {
    return token;
  }

  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public void setRefreshTime(long refreshTime) {
    this.refreshTime = refreshTime;
  }

  public long getExpiry() {
    return refreshTime;
  }

  public void setRefreshType(int refreshType) {
    this.refreshType = refreshType;
  }

  public int getRetryCount() {
    return refreshType;
  }

}
