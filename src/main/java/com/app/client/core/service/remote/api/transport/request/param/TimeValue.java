package com.app.client.core.service.remote.api.transport.request.param;

/**
 * A time value.
 */
public final class TimeValue {

  /**
   * Milliseconds as given. No range or sign is checked.
   */
  private final long millis;

  /**
   * Creates an instance.
   *
   * @param millis the time.
   */
  public TimeValue(long millis) {
    this.millis = millis;
  }

  /**
   * Returns the time.
   *
   * @return the time.
   */
  public long getMillis() {
    return millis;
  }
}
