package com.app.client.core.service.remote.api.transport.event.holder;

import com.app.sdk.core.base.net.socket.route.EndpointList;
import com.d.a.b.a.o.c.b.a.NetEvent;

/**
 * A holder for a product.
 */
public final class ProductHolder extends NetEvent {

  /**
   * Starts null. getProduct returns null until setProduct runs, and later calls replace it.
   */
  private EndpointList product;

  /**
   * Returns the product.
   *
   * @return the product.
   */
  public EndpointList getProduct() {
    return product;
  }

  /**
   * Sets the product.
   *
   * @param product the product.
   */
  public void setProduct(EndpointList product) {
    this.product = product;
  }
}
