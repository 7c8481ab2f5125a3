/*
 * Two kinds of method share one instance. Request methods wrap their arguments in a parameter
 * object, build the matching card command with the caller's RequestContext and return the
 * resulting Action. Read and state methods forward straight to CardRepository.getInstance() and
 * hold nothing themselves. The method names say little about the request, so the command each one
 * builds is the guide. Paged methods pass offset and limit on as Optional, so an absent value is
 * left to the command rather than given a default here.
 */
package com.d.b.a.data;

import com.app.client.app.data.CardRepository;
import com.app.client.app.feature.card.net.api.card.CardDcrdAction;
import com.app.client.app.feature.card.net.api.card.CardDcrdsAction;
import com.app.client.app.feature.card.net.api.card.CardDrAction;
import com.app.client.app.feature.card.net.api.card.CardGcrdAction;
import com.app.client.app.feature.card.net.api.card.CardGcrdbhAction;
import com.app.client.app.feature.card.net.api.card.CardGmcrdlAction;
import com.app.client.app.feature.card.net.api.card.CardGmscrdAction;
import com.app.client.app.feature.card.net.api.card.CardGnrsAction;
import com.app.client.app.feature.card.net.api.card.CardGslAction;
import com.app.client.app.feature.card.net.api.card.CardGunrdcAction;
import com.app.client.app.feature.card.net.api.card.CardIssueAction;
import com.app.client.app.feature.card.net.api.card.CardReplyAction;
import com.app.client.app.feature.card.net.api.card.CardRlAction;
import com.app.client.app.feature.card.net.api.card.CardRrcAction;
import com.app.client.app.feature.card.net.api.card.CardSprdAction;
import com.app.client.app.feature.card.net.api.card.CardSubscriptionCard;
import com.app.client.app.feature.card.net.api.card.CardSubscriptionDetailCard;
import com.app.client.app.feature.card.net.api.card.CardSubscriptionListCard;
import com.app.client.app.feature.card.net.api.card.CategoryAction;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.ConversationGroup;
import com.app.client.core.account.chat.MessageStatus;
import com.app.client.core.account.chat.MessageTag;
import com.app.client.core.service.remote.api.transport.request.param.Batch;
import com.app.client.core.service.remote.api.transport.request.param.Caption;
import com.app.client.core.service.remote.api.transport.request.param.Count;
import com.app.client.core.service.remote.api.transport.request.param.IdList;
import com.app.client.core.service.remote.api.transport.request.param.LongSet;
import com.app.client.core.service.remote.api.transport.request.param.Paging;
import com.app.client.core.service.remote.api.transport.request.param.Price;
import com.app.client.core.service.remote.api.transport.request.param.Query;
import com.app.client.core.service.remote.api.transport.request.param.Range;
import com.app.client.core.service.remote.api.transport.request.param.Score;
import com.app.client.core.service.remote.api.transport.request.param.TimeValue;
import com.app.client.core.service.remote.api.transport.request.param.Toggled;
import com.app.client.core.service.remote.api.transport.request.param.Version;
import com.app.client.core.service.remote.api.transport.request.param.Weight;
import com.d.a.b.a.model.GeoPoint;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.util.Action;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The card requests behind DataStoreFacade, and its reads of what they stored: each query, delete,
 * update or replace builds the card request for its alias and sends it; the reads go to
 * CardRepository, which the requests fill.
 */
public final class DataStore {
    /**
     * Holder idiom: the single instance is created by the JVM on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final DataStore instance = new DataStore();
    }

    private DataStore() {
    }

    public static DataStore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Looked up per call, so every read goes to whatever instance CardRepository returns at that
     * moment.
     */
    private CardRepository getRepository() {
        return CardRepository.getInstance();
    }

    /**
     * card/rrc: the id is the time up to which notices count as read.
     */
    public Action queryById(long id, RequestContext requestContext) {
        return new CardRrcAction(requestContext, new TimeValue(id)).send();
    }

    /**
     * card/sprd: skips the card (does not spread it); the feed's swipe down.
     */
    public Action queryByIdFiltered(long id, Optional<GeoPoint> location, RequestContext requestContext) {
        // This method and deleteByIdFiltered build the same command and differ only in the boolean
        // given to Toggled: false here, true there. location is passed through as given, absent
        // included.
        return new CardSprdAction(requestContext, new Toggled(id, false, location)).send();
    }

    /**
     * card/sprd: spreads the card from the given place; the feed's swipe up (the "like and
     * spread" the Slider shows under a card moved up).
     */
    public Action deleteByIdFiltered(long id, Optional<GeoPoint> location, RequestContext requestContext) {
        return new CardSprdAction(requestContext, new Toggled(id, true, location)).send();
    }

    /**
     * card/rl: the replies of card id, after the reply offset when given.
     */
    public Action queryRange(long id, Optional<Long> offset, Optional<Integer> limit, RequestContext requestContext) {
        // Paging takes the card id together with offset and limit; absent values stay absent.
        return new CardRlAction(requestContext, new Paging(id, offset, limit)).send();
    }

    /**
     * crdctgry/l: the tag groups.
     */
    public Action queryAll(RequestContext requestContext) {
        // Like the subscription methods below, this command yields its Action through a method
        // other than send.
        return new CategoryAction(requestContext).getSecondaryKey();
    }

    /**
     * card/reply.
     */
    public Action queryByCriteria(Price price, RequestContext requestContext) {
        // From here on, the parameter object comes from the caller and is handed to the command as
        // it is, with no checks here.
        return new CardReplyAction(requestContext, price).send();
    }

    /**
     * card/gcrdbh: the card with the given share hash.
     */
    public Action queryByDescriptor(Caption caption, RequestContext requestContext) {
        return new CardGcrdbhAction(requestContext, caption).send();
    }

    /**
     * card/gcrd: the feed.
     */
    public Action queryByFilter(Range range, RequestContext requestContext) {
        return new CardGcrdAction(requestContext, range).send();
    }

    /**
     * card/issue: publishes a card.
     */
    public Action queryByGroup(Query query, RequestContext requestContext) {
        return new CardIssueAction(requestContext, query).send();
    }

    /**
     * card/dr: deletes a reply.
     */
    public Action queryByHandle(Weight weight, RequestContext requestContext) {
        return new CardDrAction(requestContext, weight).send();
    }

    /**
     * card/dcrd: deletes one of my cards.
     */
    public Action queryByIndexSpec(Score score, RequestContext requestContext) {
        // One card is deleted through a Score and several through an IdList; these are two
        // separate commands, not one batched call.
        return new CardDcrdAction(requestContext, score).send();
    }

    /**
     * card/dcrds: deletes several of my cards.
     */
    public Action queryByJob(IdList idList, RequestContext requestContext) {
        return new CardDcrdsAction(requestContext, idList).send();
    }

    /**
     * card/gmcrdl: my cards, a page after the cursor.
     */
    public Action queryPaged(Optional<Long> offset, Optional<Integer> limit, RequestContext requestContext) {
        // queryPaged, deletePaged, updatePaged and replacePaged share the Batch(offset, limit)
        // shape and differ only in the command they build.
        return new CardGmcrdlAction(requestContext, new Batch(offset, limit)).send();
    }

    /**
     * card/csubs: drops the subscriptions of the cards.
     */
    public Action queryByIds(List<Long> ids, RequestContext requestContext) {
        // ids are wrapped in a LongSet; an empty list still builds a command.
        return new CardSubscriptionListCard(requestContext, new LongSet(ids)).buildAction();
    }

    /**
     * Repository reads start here: each one returns CardRepository's answer untouched, so empty
     * and absent results come from there.
     */
    public Optional<Long> findLatestId(long conversationId) {
        return getRepository().findLatestId(conversationId);
    }

    /**
     * Both values go to the repository unchanged; how versionMax bounds the range is decided in
     * CardRepository.
     */
    public void markRange(long conversationId, long versionMax) {
        getRepository().markRange(conversationId, versionMax);
    }

    /**
     * storeTag writes through to the repository, and getCurrent reads a tag back from it.
     */
    public void storeTag(MessageTag tag) {
        getRepository().storeTag(tag);
    }

    /**
     * card/sub: subscribes to the card.
     */
    public Action deleteById(long id, RequestContext requestContext) {
        // deleteById and updateById both take a card id but build different commands:
        // Count-wrapped for subscribing and Version-wrapped for unsubscribing.
        return new CardSubscriptionCard(requestContext, new Count(id)).buildAction();
    }

    /**
     * card/gunrdc: the number of unread notices.
     */
    public Action deleteAll(RequestContext requestContext) {
        // Needs no argument besides the context; the number itself arrives with the reply, not in
        // the Action returned here.
        return new CardGunrdcAction(requestContext).send();
    }

    /**
     * card/gsl: the cards I spread, a page after the cursor.
     */
    public Action deletePaged(Optional<Long> offset, Optional<Integer> limit, RequestContext requestContext) {
        return new CardGslAction(requestContext, new Batch(offset, limit)).send();
    }

    public Optional<ChatMessage> findById(long id) {
        return getRepository().findById(id);
    }

    /**
     * Forwards to the repository's clear, a separate call from reset and clearAll, which forward
     * to their own repository methods.
     */
    public void clear() {
        getRepository().clear();
    }

    /**
     * card/sub: unsubscribes from the card.
     */
    public Action updateById(long id, RequestContext requestContext) {
        return new CardSubscriptionDetailCard(requestContext, new Version(id)).buildAction();
    }

    /**
     * card/gmscrd: the cards I subscribed to, a page after the cursor.
     */
    public Action updatePaged(Optional<Long> offset, Optional<Integer> limit, RequestContext requestContext) {
        return new CardGmscrdAction(requestContext, new Batch(offset, limit)).send();
    }

    /**
     * The list is an ImmutableList, so callers cannot change the repository's groups through it.
     */
    public ImmutableList<ConversationGroup> listAll() {
        return getRepository().listAll();
    }

    /**
     * card/gnrs: my notices, a page after the cursor.
     */
    public Action replacePaged(Optional<Long> offset, Optional<Integer> limit, RequestContext requestContext) {
        return new CardGnrsAction(requestContext, new Batch(offset, limit)).send();
    }

    public ImmutableList<ChatMessage> listPending() {
        return getRepository().listPending();
    }

    public ImmutableList<ChatMessage> listCompleted() {
        return getRepository().listCompleted();
    }

    public ImmutableList<ChatMessage> listFailed() {
        return getRepository().listFailed();
    }

    public Optional<MessageTag> getCurrent() {
        return getRepository().getCurrent();
    }

    public ImmutableList<MessageStatus> listStatuses() {
        return getRepository().listStatuses();
    }

    /**
     * getCount and updateCount read and write the same repository value, so there is no copy here
     * to keep in step.
     */
    public int getCount() {
        return getRepository().getCount();
    }

    /**
     * Stored by the unread-count request (CountHandler) and raised by each notice that arrives
     * (ListenerHub).
     */
    public void updateCount(int count) {
        // count replaces the stored value; nothing here adds to it or checks it.
        getRepository().setCount(count);
    }

    /**
     * isReady and reset forward to the repository; this class keeps no readiness state of its own.
     */
    public boolean isReady() {
        return getRepository().isReady();
    }

    public void reset() {
        getRepository().reset();
    }

    /**
     * Run when the server has taken the notices as read (ClearDataHandler).
     */
    public void clearAll() {
        // Forwards to the repository's clearAll, a separate call from clear and reset.
        getRepository().clearAll();
    }
}
