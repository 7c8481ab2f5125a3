package com.app.client.core.service.remote.api.transport.request.param;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * An id list.
 */
public final class IdList {

  private final ImmutableList<Long> ids;

  /**
   * Creates an instance.
   *
   * @param ids the ids.
   */
  public IdList(List<Long> ids) {
    // Copied into an immutable list. A null list or null id throws here.
    this.ids = ImmutableList.copyOf(ids);
  }

  /**
   * Returns the ids.
   *
   * @return the ids.
   */
  public ImmutableList<Long> getIds() {
    return ids;
  }
}
