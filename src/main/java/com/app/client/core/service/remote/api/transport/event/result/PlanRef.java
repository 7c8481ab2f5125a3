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
}
