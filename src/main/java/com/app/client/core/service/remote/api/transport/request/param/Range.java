package com.app.client.core.service.remote.api.transport.request.param;

import com.d.a.b.a.model.GeoPoint;
import com.google.common.base.Optional;

/**
 * A range.
 */
public final class Range {

  private final Optional<Long> end;
  private final Optional<GeoPoint> filter;
  private final Optional<Long> start;

  /**
   * Creates an instance.
   *
   * @param start the start.
   * @param filter the filter.
   */
  public Range(Optional<Long> start, Optional<GeoPoint> filter) {
    this.start = start;
    this.filter = filter;
    // The two-argument form leaves the end absent, so callers can test getEnd without null checks.
    end = Optional.absent();
  }

  /**
   * Creates an instance.
   *
   * @param start the start.
   * @param filter the filter.
   * @param end the end.
   */
  public Range(Optional<Long> start, Optional<GeoPoint> filter, Optional<Long> end) {
    // Start, filter and end are independent. Nothing checks that the end comes after the start.
    this.start = start;
    this.filter = filter;
    this.end = end;
  }

  /**
   * Returns the end.
   *
   * @return the end.
   */
  public Optional<Long> getEnd() {
    return end;
  }

  /**
   * Returns the filter.
   *
   * @return the filter.
   */
  public Optional<GeoPoint> getFilter() {
    return filter;
  }

  /**
   * Returns the start.
   *
   * @return the start.
   */
  public Optional<Long> getStart() {
    return start;
  }
}
