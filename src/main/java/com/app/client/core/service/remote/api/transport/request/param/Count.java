package com.app.client.core.service.remote.api.transport.request.param;

/**
 * A count value.
 */
public final class Count {

  /**
   * Stored as given. Zero and negative counts are not rejected.
   */
  private final long value;

  /**
   * Creates an instance.
   *
   * @param value the value.
   * */
  public Count(long value) {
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
