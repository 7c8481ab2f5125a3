package com.app.client.core.service.remote.api.transport.event.result;

import com.app.client.app.feature.card.net.model.request.values.LabelValue;
import com.d.a.b.a.o.c.b.a.NetEvent;

/**
 * A reference to a tariff.
 */
public final class TariffRef extends NetEvent {

  /**
   * Final and set only in the constructor, so one event always refers to the same tariff.
   */
  private final LabelValue tariff;

  /**
   * Creates an instance.
   *
   * @param tariff the tariff.
   */
  public TariffRef(LabelValue tariff) {
    this.tariff = tariff;
  }

  /**
   * Returns the tariff.
   *
   * @return the tariff.
   */
  public LabelValue getTariff() {
    return tariff;
  }
}
