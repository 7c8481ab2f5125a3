package com.app.client.core.service.remote.api.transport.request.param;

import com.google.common.base.Optional;

/**
 * A price.
 */
public final class Price extends KeyedValue {

  private final long amount;
  private final String currency;
  /**
   * Optional, not nullable: an absent limit means none was given.
   */
  private final Optional<Long> limit;

  /**
   * Creates an instance.
   *
   * @param key the key.
   * @param amount the amount.
   * @param currency the currency.
   * @param limit the limit.
   */
  public Price(String key, long amount, String currency, Optional<Long> limit) {
    // The key goes to KeyedValue. The amount is a whole long and the currency is stored as passed.
    super(key);
    this.amount = amount;
    this.currency = currency;
    this.limit = limit;
  }

  /**
   * Returns the amount.
   *
   * @return the amount.
   */
  public long getAmount() {
    return amount;
  }

  /**
   * Returns the currency.
   *
   * @return the currency.
   */
  public String getCurrency() {
    return currency;
  }

  /**
   * Returns the limit.
   *
   * @return the limit.
   */
  public Optional<Long> getLimit() {
    return limit;
  }
}
