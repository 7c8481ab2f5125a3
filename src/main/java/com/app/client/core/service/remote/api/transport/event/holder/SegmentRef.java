package com.app.client.core.service.remote.api.transport.event.holder;

import com.app.client.app.feature.card.net.model.request.common.ActionRequest;
import com.app.common.lib.core.net.client.event.base.NetActionEvent;

/**
 * A reference to a segment.
 */
public final class SegmentRef extends NetActionEvent {

  /**
   * Final and set once in the constructor, so the segment stays the same for the event's life.
   */
  private final ActionRequest segment;

  /**
   * Creates an instance.
   *
   * @param segment the segment.
   */
  public SegmentRef(ActionRequest segment) {
    this.segment = segment;
  }

  /**
   * The "hr" flag of the reply: whether the phone is registered already.
   */
  private boolean hr;

  public void setHr(boolean hr) {
    this.hr = hr;
  }

  public boolean getData() {
    return hr;
  }
}
