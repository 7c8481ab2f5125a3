package com.app.client.core.service.remote.api.transport.request.param;

/**
 * A value with a key.
 */
public abstract class KeyedValue {

  private final String key;

  /**
   * Creates an instance.
   *
   * @param key the key.
   */
  KeyedValue(String key) {
    // The constructor is package-private, so only this package can define subclasses.
    this.key = key;
  }

  /**
   * Returns the key.
   *
   * @return the key.
   */
  public final String getKey() {
    return key;
  }
}
