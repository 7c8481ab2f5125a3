package com.app.client.core.service.remote.api.transport.event.holder;

import com.app.common.lib.core.net.api.model.Product;
import com.d.a.b.a.o.c.b.a.NetEvent;

/**
 * A holder for a product.
 */
public final class ProductHolder extends NetEvent {

  /**
   * Starts null. getProduct returns null until setProduct runs, and later calls replace it.
   */
  private Product product;

  /**
   * Returns the product.
   *
   * @return the product.
   */
  public Product getProduct() {
    return product;
  }

  /**
   * Sets the product.
   *
   * @param product the product.
   */
  public void setProduct(Product product) {
    this.product = product;
  }
}
