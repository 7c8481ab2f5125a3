/*
 * Holds an access token, its refresh token and the expiry value, all fixed at construction;
 * getToken and getAccessToken both return the access token.
 */
package com.d.a.b.a.o.c.b.b;

/**
 * 令牌信息: the access token, the refresh token and the refresh time that came with them.
 */
public final class TokenInfo {

  private final String accessToken;
  private final String refreshToken;
  /**
   * Stored as given; nothing here checks or converts its unit.
   */
  private final long expiry;

  public TokenInfo(String accessToken, String refreshToken, long expiry) {
    this.accessToken = accessToken;
    this.refreshToken = refreshToken;
    this.expiry = expiry;
  }

  /**
   * The access token, the one the token check sends.
   */
  public String getToken() {
    return accessToken;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public long getExpiry() {
    return expiry;
  }

}
