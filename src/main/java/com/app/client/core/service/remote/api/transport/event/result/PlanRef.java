package com.app.client.core.service.remote.api.transport.event.result;

import com.app.client.app.feature.card.net.model.request.common.DetailedRequest;
import com.app.common.lib.core.net.client.event.base.NetRequestEvent;

/**
 * A reference to a plan.
 */
public final class PlanRef extends NetRequestEvent {

  /**
   * Final and set only in the constructor. Unlike the result events, this one extends
   * NetRequestEvent.
   */
  private final DetailedRequest plan;

  /**
   * Creates an instance.
   *
   * @param plan the plan.
   */
  public PlanRef(DetailedRequest plan) {
    this.plan = plan;
  }

  /**
   * Returns the plan.
   *
   * @return the plan.
   */
  public DetailedRequest getPlan() {
    return plan;
  }

  /**
   * What the register reply gives: the new user's id, its tokens and the refresh time.
   */
  private long userId;
  private String accessToken;
  private String refreshToken;
  private long refreshTimeout;

  public long getUserId() {
    return userId;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  public long getRefreshTimeout() {
    return refreshTimeout;
  }

  public void setRefreshTimeout(long refreshTimeout) {
    this.refreshTimeout = refreshTimeout;
  }
}
