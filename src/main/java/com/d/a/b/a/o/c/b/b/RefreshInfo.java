/*
 * Wraps the single refresh token that a new token pair is requested with, fixed at construction.
 */
package com.d.a.b.a.o.c.b.b;

/**
 * 刷新信息: the refresh token a new token pair is asked for with.
 */
public final class RefreshInfo {

  private final String refreshToken;

  public RefreshInfo(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

}
