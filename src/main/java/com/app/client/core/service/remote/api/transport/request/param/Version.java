package com.app.client.core.service.remote.api.transport.request.param;

/**
 * A version number.
 */
public final class Version {

  /**
   * Immutable. The number is stored as given, without any ordering or range check.
   */
  private final long value;

  /**
   * Creates an instance.
   *
   * @param value the value.
   * */
  public Version(long value) {
    this.value = value;
  }

  /**
   * Returns the version number.
   *
   * @return the version number.
   */
  public long getValue() {
    return value;
  }
}
