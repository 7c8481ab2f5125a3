package com.app.client.core.service.remote.api.transport.event.result;

import com.app.client.app.feature.card.net.model.request.values.StringValue;
import com.d.a.b.a.o.c.b.a.NetEvent;

/**
 * A reference to a service.
 */
public final class ServiceRef extends NetEvent {

  /**
   * Final and set only in the constructor, so the referenced service cannot change once the event
   * is built.
   */
  private final StringValue service;

  /**
   * Creates an instance.
   *
   * @param service the service.
   */
  public ServiceRef(StringValue service) {
    this.service = service;
  }

  /**
   * Returns the service.
   *
   * @return the service.
   */
  public StringValue getService() {
    return service;
  }
}
