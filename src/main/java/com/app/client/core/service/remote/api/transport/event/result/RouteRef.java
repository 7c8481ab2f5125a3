package com.app.client.core.service.remote.api.transport.event.result;

import com.app.client.app.feature.card.net.model.request.values.FlagState;
import com.d.a.b.a.o.c.b.a.NetEvent;

/**
 * A reference to a route.
 */
public final class RouteRef extends NetEvent {

  /**
   * Final and set once in the constructor. The route state cannot be replaced after creation.
   */
  private final FlagState route;

  /**
   * Creates an instance.
   *
   * @param route the route.
   */
  public RouteRef(FlagState route) {
    this.route = route;
  }

  /**
   * Returns the route.
   *
   * @return the route.
   */
  public FlagState getRoute() {
    return route;
  }
}
