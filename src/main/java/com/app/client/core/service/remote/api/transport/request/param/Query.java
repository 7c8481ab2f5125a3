package com.app.client.core.service.remote.api.transport.request.param;

import com.app.client.core.account.chat.Address;
import com.app.client.core.account.chat.MessageContent;
import com.d.a.b.a.model.GeoPoint;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * A query.
 */
public final class Query {

  private final ImmutableList<Long> ids;
  private final ImmutableList<MessageContent> items;
  private final String name;
  private final Optional<Address> scope;
  private final Optional<GeoPoint> sort;

  /**
   * Creates an instance.
   *
   * @param name the name.
   * @param sort the sort.
   * @param scope the scope.
   * @param items the items.
   */
  public Query(String name,
               Optional<GeoPoint> sort,
               Optional<Address> scope,
               List<MessageContent> items) {

    this.name = name;
    this.sort = sort;
    this.scope = scope;
    // copyOf takes a snapshot, so later changes to the caller's list do not reach this query. A
    // null list or null element throws here.
    this.items = ImmutableList.copyOf(items);
    // Without an ids argument the list is empty, never null.
    ids = ImmutableList.of();
  }

  /**
   * Creates an instance.
   *
   * @param name the name.
   * @param sort the sort.
   * @param scope the scope.
   * @param items the items.
   * @param ids the ids.
   */
  public Query(String name,
               Optional<GeoPoint> sort,
               Optional<Address> scope,
               List<MessageContent> items,
               List<Long> ids) {

    this.name = name;
    this.sort = sort;
    this.scope = scope;
    this.items = ImmutableList.copyOf(items);
    // The ids are copied the same way, so a null list or null element fails here.
    this.ids = ImmutableList.copyOf(ids);
  }

  /**
   * Returns an immutable list of the ids.
   *
   * @return the ids.
   */
  public ImmutableList<Long> getIds() {
    // Returned directly. Because the list is immutable, callers cannot alter the query through it.
    return ids;
  }

  /**
   * Returns an immutable list of the items.
   *
   * @return the items.
   */
  public ImmutableList<MessageContent> getItems() {
    return items;
  }

  /**
   * Returns the sort.
   *
   * @return the sort.
   */
  public Optional<GeoPoint> getSort() {
    return sort;
  }

  /**
   * Returns the scope.
   *
   * @return the scope.
   */
  public Optional<Address> getScope() {
    return scope;
  }

  /**
   * Returns the name.
   *
   * @return the name.
   */
  public String getName() {
    return name;
  }
}
