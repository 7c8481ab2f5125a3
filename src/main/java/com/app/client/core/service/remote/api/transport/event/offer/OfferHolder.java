package com.app.client.core.service.remote.api.transport.event.offer;

import com.example.app.core.model.note.CardNote;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.sdk.client.core.api.response.social.data.result.profile.UserProfileResponse;

/**
 * A holder for a card note.
 */
public final class OfferHolder extends NetEvent implements UserProfileResponse {

  /**
   * Holds a CardNote and stays null until setOffer is called. Later calls replace it.
   */
  private CardNote offer;

  /**
   * Returns the offer.
   *
   * @return the offer.
   */
  public CardNote getOffer() {
    return offer;
  }

  /**
   * Sets the offer.
   *
   * @param offer the offer.
   */
  public void setOffer(CardNote offer) {
    this.offer = offer;
  }
}
