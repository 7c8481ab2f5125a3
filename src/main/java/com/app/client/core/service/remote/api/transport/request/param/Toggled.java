package com.app.client.core.service.remote.api.transport.request.param;

import com.d.a.b.a.model.GeoPoint;
import com.app.common.lib.core.model.base.IdHolder;
import com.google.common.base.Optional;

/**
 * A toggled id.
 */
public final class Toggled extends IdHolder {

  private final boolean enabled;
  /**
   * An absent filter means none applies. The flag is stored independently of it.
   */
  private final Optional<GeoPoint> filter;

  /**
   * Creates an instance.
   *
   * @param id the id.
   * @param enabled the value.
   * @param filter the filter.
   */
  public Toggled(long id, boolean enabled, Optional<GeoPoint> filter) {
    // IdHolder holds the id. This class only adds the flag and an optional filter.
    super(id);
    this.enabled = enabled;
    this.filter = filter;
  }

  /**
   * Returns the enabled.
   *
   * @return true if enabled, else false.
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Returns the filter.
   *
   * @return the filter.
   */
  public Optional<GeoPoint> getFilter() {
    return filter;
  }
}
