package com.app.client.core.service.remote.api.transport.request.param;

import java.util.List;

/**
 * A list of numbers.
 */
public final class LongSet {

  private final List<Long> values;

  /**
   * Creates an instance.
   *
   * @param values the values.
   */
  public LongSet(List<Long> values) {
    // The list is kept as passed, not copied, so outside changes show through here.
    this.values = values;
  }

  /**
   * Returns the values.
   *
   * @return the values.
   */
  public List<Long> getValues() {
    return values;
  }
}
