package com.app.client.core.service.remote.api.transport.request.param;

/**
 * A score value.
 */
public final class Score {

  /**
   * Immutable wrapper. The value is stored as given, with no range check.
   */
  private final long value;

  /**
   * Creates an instance.
   *
   * @param value the value.
   * */
  public Score(long value) {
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
