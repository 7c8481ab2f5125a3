/*
 * Gives callers one singleton entry point to DataStore: every public method looks up
 * DataStore.getInstance() and forwards its arguments in the same order, returning the target's
 * result unchanged. Two kinds of call pass through. Request-style methods take a RequestContext
 * and return an Action; these are query, delete, update and replace variants keyed by id, paging
 * window, typed parameter or id list. Direct reads and writes of chat state are findById,
 * findLatestId, the list methods, storeTag, markRange, clear and reset. Holding no fields, the
 * facade adds no caching or locking, so any thread-safety or call order is whatever DataStore
 * enforces.
 */
package com.d.b.a.facade;

import com.d.b.a.data.DataStore;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.ConversationGroup;
import com.app.client.core.account.chat.MessageStatus;
import com.app.client.core.account.chat.MessageTag;
import com.app.client.core.service.remote.api.transport.request.param.Caption;
import com.app.client.core.service.remote.api.transport.request.param.IdList;
import com.app.client.core.service.remote.api.transport.request.param.Price;
import com.app.client.core.service.remote.api.transport.request.param.Query;
import com.app.client.core.service.remote.api.transport.request.param.Range;
import com.app.client.core.service.remote.api.transport.request.param.Score;
import com.app.client.core.service.remote.api.transport.request.param.Weight;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.model.GeoPoint;
import com.d.a.b.a.o.c.RequestContext;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.List;

public final class DataStoreFacade {
    private static class SingletonHolder {
        private static final DataStoreFacade instance = new DataStoreFacade();
    }

    private DataStoreFacade() {
    }

    public static DataStoreFacade getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Resolved on every call, so this facade never holds its own reference to DataStore.
     */
    private DataStore delegate() {
        return DataStore.getInstance();
    }

    /**
     * Unlike the other facades in this package, these methods put the RequestContext last,
     * matching the order DataStore's own methods take.
     */
    public Action queryById(long id, RequestContext requestContext) {
        return delegate().queryById(id, requestContext);
    }

    /**
     * The location is a Guava Optional, so Optional.absent() expresses having no point; it is
     * forwarded untouched for DataStore to interpret.
     */
    public Action queryByIdFiltered(long id, Optional<GeoPoint> location, RequestContext requestContext) {
        return delegate().queryByIdFiltered(id, location, requestContext);
    }

    /**
     * The offset and limit are both optional and passed straight through, so any default window
     * for absent values is decided in DataStore. queryPaged, deletePaged, updatePaged and
     * replacePaged take the same pair without an id.
     */
    public Action queryRange(long id, Optional<Long> offset, Optional<Integer> limit, RequestContext requestContext) {
        return delegate().queryRange(id, offset, limit, requestContext);
    }

    public Action queryAll(RequestContext requestContext) {
        return delegate().queryAll(requestContext);
    }

    /**
     * Each typed-parameter query (Price, Caption, Range, Query, Weight, Score, IdList) maps
     * one-to-one to the same-named DataStore method, and the parameter object is not inspected
     * here.
     */
    public Action queryByCriteria(Price price, RequestContext requestContext) {
        return delegate().queryByCriteria(price, requestContext);
    }

    public Action queryByDescriptor(Caption caption, RequestContext requestContext) {
        return delegate().queryByDescriptor(caption, requestContext);
    }

    public Action queryByFilter(Range range, RequestContext requestContext) {
        return delegate().queryByFilter(range, requestContext);
    }

    public Action queryByGroup(Query query, RequestContext requestContext) {
        return delegate().queryByGroup(query, requestContext);
    }

    public Action queryByHandle(Weight weight, RequestContext requestContext) {
        return delegate().queryByHandle(weight, requestContext);
    }

    public Action queryByIndexSpec(Score score, RequestContext requestContext) {
        return delegate().queryByIndexSpec(score, requestContext);
    }

    public Action queryByJob(IdList idList, RequestContext requestContext) {
        return delegate().queryByJob(idList, requestContext);
    }

    public Action queryPaged(Optional<Long> offset, Optional<Integer> limit, RequestContext requestContext) {
        return delegate().queryPaged(offset, limit, requestContext);
    }

    /**
     * The list is handed over as is, with no copy or deduplication, so an empty or repeated id
     * list behaves however DataStore handles it.
     */
    public Action queryByIds(List<Long> ids, RequestContext requestContext) {
        return delegate().queryByIds(ids, requestContext);
    }

    /**
     * Returns a value directly rather than an Action, as an Optional that may be absent.
     */
    public Optional<Long> findLatestId(long conversationId) {
        return delegate().findLatestId(conversationId);
    }

    /**
     * Both the conversation id and the upper bound are forwarded without range checks, so a zero
     * or negative value reaches DataStore unchanged.
     */
    public void markRange(long conversationId, long versionMax) {
        delegate().markRange(conversationId, versionMax);
    }

    public void storeTag(MessageTag tag) {
        delegate().storeTag(tag);
    }

    public Action deleteById(long id, RequestContext requestContext) {
        return delegate().deleteById(id, requestContext);
    }

    public Action deleteByIdFiltered(long id, Optional<GeoPoint> location, RequestContext requestContext) {
        return delegate().deleteByIdFiltered(id, location, requestContext);
    }

    public Action deleteAll(RequestContext requestContext) {
        return delegate().deleteAll(requestContext);
    }

    public Action deletePaged(Optional<Long> offset, Optional<Integer> limit, RequestContext requestContext) {
        return delegate().deletePaged(offset, limit, requestContext);
    }

    public Optional<ChatMessage> findById(long id) {
        return delegate().findById(id);
    }

    /**
     * clear and reset are separate DataStore calls, and this facade does not make either one call
     * the other, so callers that need both must invoke both.
     */
    public void clear() {
        delegate().clear();
    }

    public Action updateById(long id, RequestContext requestContext) {
        return delegate().updateById(id, requestContext);
    }

    public Action updatePaged(Optional<Long> offset, Optional<Integer> limit, RequestContext requestContext) {
        return delegate().updatePaged(offset, limit, requestContext);
    }

    /**
     * The result comes straight from DataStore; as a Guava ImmutableList, callers cannot add to it
     * or remove from it.
     */
    public ImmutableList<ConversationGroup> listAll() {
        return delegate().listAll();
    }

    public Action replacePaged(Optional<Long> offset, Optional<Integer> limit, RequestContext requestContext) {
        return delegate().replacePaged(offset, limit, requestContext);
    }

    public ImmutableList<ChatMessage> listPending() {
        return delegate().listPending();
    }

    public ImmutableList<ChatMessage> listCompleted() {
        return delegate().listCompleted();
    }

    public ImmutableList<ChatMessage> listFailed() {
        return delegate().listFailed();
    }

    public Optional<MessageTag> getCurrent() {
        return delegate().getCurrent();
    }

    public ImmutableList<MessageStatus> listStatuses() {
        return delegate().listStatuses();
    }

    /**
     * getCount and isReady are plain pass-through reads with no caching, so each call reflects
     * DataStore's state at that moment.
     */
    public int getCount() {
        return delegate().getCount();
    }

    public boolean isReady() {
        return delegate().isReady();
    }

    public void reset() {
        delegate().reset();
    }
}
