package com.app.client.core.service.remote.api.transport.event.result;

import com.example.app.core.model.user.prefs.notification.NotificationSettings;
import com.d.a.b.a.o.c.b.a.NetEvent;

/**
 * A holder for a leg.
 */
public final class LegHolder extends NetEvent {

  /**
   * No constructor sets this, so getLeg returns null until setLeg has been called.
   */
  private NotificationSettings leg;

  /**
   * Returns the leg.
   *
   * @return the leg.
   */
  public NotificationSettings getLeg() {
    return leg;
  }

  /**
   * Sets the leg.
   *
   * @param leg the leg.
   */
  public void setLeg(NotificationSettings leg) {
    this.leg = leg;
  }
}
