/*
 * Builds the user and settings requests as Actions, and reads or writes the current user's local
 * state through CurrentUserManager. Every settings change builds a fresh FlagState, assigns one
 * field and sends it through sendSettings, so each request is built with only that one setting
 * assigned and the rest left at FlagState's defaults. The local push switch and the user reads
 * never build a request.
 */
package com.d.b.a.data;

import com.app.client.app.feature.card.net.model.request.values.FlagState;
import com.app.client.app.feature.card.net.model.request.values.LabelValue;
import com.app.client.app.feature.card.net.model.request.values.StringValue;
import com.app.client.core.net.api.backend.requests.user.UserDeleteAction;
import com.app.client.core.net.api.backend.requests.user.UserEditAction;
import com.app.client.core.net.api.backend.requests.user.UserEditsAction;
import com.app.client.core.net.api.backend.requests.user.UserGsAction;
import com.app.sdk.core.base.state.dnd.DndPeriod;
import com.app.sdk.core.base.state.dnd.DndPeriods;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.util.Action;
import com.example.app.core.model.type.UserType;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.User;
import com.google.common.base.Optional;

/**
 * The user and settings requests behind ChannelFacade: usr/gs reads the settings, usr/es changes
 * one switch or the quiet period, usr/e the avatar or the nickname.
 */
public final class CacheRequests {
    private static class SingletonHolder {
        private static final CacheRequests instance = new CacheRequests();
    }

    private CacheRequests() {
    }

    public static CacheRequests getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Looked up on every call rather than cached, so it always follows the instance
     * CurrentUserManager.getInstance returns at that moment.
     */
    private CurrentUserManager getUsers() {
        return CurrentUserManager.getInstance();
    }

    /**
     * Shared by every usr/es method; a new UserEditsAction is built per call, so two changes made
     * back to back become two separate requests.
     */
    private Action sendSettings(RequestContext requestContext, FlagState state) {
        return new UserEditsAction(requestContext, state).buildAction();
    }

    /**
     * usr/es: turns the quiet period off.
     */
    public Action postEvent(RequestContext requestContext) {
        FlagState state = new FlagState();
        // Turning the period off assigns DndPeriods.none() rather than leaving the field unset, so
        // the request states explicitly that no period applies.
        state.setQuietWindow(DndPeriods.none());
        return sendSettings(requestContext, state);
    }

    /**
     * usr/es: sets the quiet period.
     */
    public Action loadWithOptions(RequestContext requestContext, DndPeriod period) {
        FlagState state = new FlagState();
        // period is passed on as given, with no check here.
        state.setQuietWindow(period);
        return sendSettings(requestContext, state);
    }

    /**
     * usr/e: the avatar address.
     */
    public Action loadByKey(RequestContext requestContext, String key) {
        // The key is wrapped in StringValue as given, without being turned into an address.
        return new UserEditAction(requestContext, new StringValue(key)).buildAction();
    }

    /**
     * usr/es: notices of comments on my cards ("ecrdn").
     */
    public Action putBoxedBoolean(RequestContext requestContext, boolean flag) {
        FlagState state = new FlagState();
        state.setPrimary(flag);
        return sendSettings(requestContext, state);
    }

    /**
     * The local push switch, kept with the current user.
     */
    public void setEnabled(boolean enabled) {
        // Written only to the local user record; no request is built, so the server's settings are
        // not changed by this.
        getUsers().setFlag(enabled);
    }

    /**
     * usr/gs: the settings stored on the server.
     */
    public Action clearEntries(RequestContext requestContext) {
        // Builds a new UserGsAction with the caller's context on each call, so repeated calls do
        // not share one request.
        return new UserGsAction(requestContext).buildAction();
    }

    /**
     * usr/e: the nickname.
     */
    public Action removeByKey(RequestContext requestContext, String key) {
        // Builds a UserDeleteAction around a LabelValue that holds key.
        return new UserDeleteAction(requestContext, new LabelValue(key)).buildAction();
    }

    /**
     * usr/es: notices of replies ("ecrdrn").
     */
    public Action putBoxedFlag(RequestContext requestContext, boolean flag) {
        FlagState state = new FlagState();
        state.setSecondary(flag);
        return sendSettings(requestContext, state);
    }

    /**
     * usr/es: notifications as a whole ("en").
     */
    public Action putPrimitiveBoolean(RequestContext requestContext, boolean flag) {
        FlagState state = new FlagState();
        state.setEventName(flag);
        return sendSettings(requestContext, state);
    }

    /**
     * usr/es: sound ("es").
     */
    public Action putFlag(RequestContext requestContext, boolean flag) {
        FlagState state = new FlagState();
        state.setEventStatus(flag);
        return sendSettings(requestContext, state);
    }

    /**
     * usr/es: vibration ("ev").
     */
    public Action putState(RequestContext requestContext, boolean flag) {
        FlagState state = new FlagState();
        state.setEventValue(flag);
        return sendSettings(requestContext, state);
    }

    /**
     * Read from CurrentUserManager on each call and not stored here.
     */
    public UserType getSettings() {
        return getUsers().getUserType();
    }

    /**
     * The user saved on this device, if any.
     */
    public Optional<User> loadParsed() {
        // hasCurrentUser is checked first, so absent is returned instead of calling getCurrentUser
        // when no user is saved.
        return getUsers().hasCurrentUser() ? Optional.of(getUsers().getCurrentUser()) : Optional.<User>absent();
    }

    /**
     * Forgets the user's local settings state: the push switch goes back to its default.
     */
    public void clearCache() {
        // Writes false, the same value setEnabled(false) writes; the server's settings are left
        // untouched.
        getUsers().setFlag(false);
    }
}
