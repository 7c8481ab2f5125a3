package com.app.client.core.service.remote.api.transport.request.param;

/**
 * A weight value.
 */
public final class Weight {

  /**
   * Any long is accepted. No sign or range is enforced.
   */
  private final long value;

  /**
   * Creates an instance.
   *
   * @param value the value.
   * */
  public Weight(long value) {
    this.value = value;
  }

  /**
   * Returns the value.
   *
   * @return the value.
   */
  public long getValue() {
    return value;
  }
}
