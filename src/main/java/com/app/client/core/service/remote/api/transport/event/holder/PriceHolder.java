package com.app.client.core.service.remote.api.transport.event.holder;

import com.app.client.core.account.CacheSettings;
import com.d.a.b.a.o.c.b.a.NetEvent;

/**
 * A holder for a price.
 */
public final class PriceHolder extends NetEvent {

  /**
   * No constructor sets this, so getPrice returns null until setPrice has been called.
   */
  private CacheSettings price;

  /**
   * Returns the price.
   *
   * @return the price.
   */
  public CacheSettings getPrice() {
    return price;
  }

  /**
   * Sets the price.
   *
   * @param price the price.
   */
  public void setPrice(CacheSettings price) {
    this.price = price;
  }
}
