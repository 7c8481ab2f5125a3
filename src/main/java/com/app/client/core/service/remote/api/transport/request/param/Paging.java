package com.app.client.core.service.remote.api.transport.request.param;

import com.google.common.base.Optional;

/**
 * A paging element.
 */
public final class Paging {

  private final Optional<Long> cursor;
  /**
   * A plain long with no range check, so negative offsets are stored as given.
   */
  private final long offset;
  private final Optional<Integer> limit;

  /**
   * Creates an instance.
   *
   * @param offset the offset.
   * @param cursor the cursor.
   * @param limit the limit.
   */
  public Paging(long offset, Optional<Long> cursor, Optional<Integer> limit) {
    // Only the offset is required. Cursor and limit are Optional and may each be absent
    // independently.
    this.cursor = cursor;
    this.offset = offset;
    this.limit = limit;
  }

  /**
   * Returns the cursor.
   *
   * @return the cursor.
   */
  public Optional<Long> getCursor() {
    return cursor;
  }

  /**
   * Returns the limit.
   *
   * @return the limit.
   */
  public Optional<Integer> getLimit() {
    return limit;
  }

  /**
   * Returns the offset.
   *
   * @return the offset.
   */
  public long getOffset() {
    return offset;
  }
}
