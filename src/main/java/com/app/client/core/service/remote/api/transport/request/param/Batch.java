package com.app.client.core.service.remote.api.transport.request.param;

import com.google.common.base.Optional;

/**
 * A batch of items.
 */
public class Batch {

  /**
   * The class is not final, but both getters are, so subclasses cannot change what they return.
   */
  private final Optional<Integer> size;
  private final Optional<Long> token;

  /**
   * Creates an instance.
   *
   * @param token the token.
   * @param size the batch size.
   */
  public Batch(Optional<Long> token, Optional<Integer> size) {
    this.token = token;
    this.size = size;
  }

  /**
   * Returns the size.
   *
   * @return the size.
   */
  public final Optional<Integer> getSize() {
    return size;
  }

  /**
   * Returns the token.
   *
   * @return the token.
   */
  public final Optional<Long> getToken() {
    return token;
  }
}
