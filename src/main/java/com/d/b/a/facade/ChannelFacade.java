/*
 * Exposes one process-wide ChannelFacade that holds no state of its own and forwards every call to
 * one of two singletons. The request-building and settings calls go to CacheRequests. The void
 * lifecycle calls clearPrimary, closePrimary, commit, rollback and sync go to StateMachine. Each
 * method passes its arguments through unchanged and returns whatever the target returns, so
 * ordering, validation and null handling all rest with those targets.
 */
package com.d.b.a.facade;

import com.d.b.a.data.CacheRequests;
import com.d.b.a.data.StateMachine;
import com.example.app.core.model.type.UserType;
import com.d.a.b.a.util.Action;
import com.app.sdk.core.base.state.dnd.DndPeriod;
import com.d.a.b.a.o.c.RequestContext;

public final class ChannelFacade {
    /**
     * The holder class defers creating the instance until getInstance first touches it, and the
     * JVM's class initialization makes that creation happen once even under concurrent calls.
     */
    private static class SingletonHolder {
        private static final ChannelFacade instance = new ChannelFacade();
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ChannelFacade() {
    }

    public static ChannelFacade getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Fetched from StateMachine on each call rather than kept in a field, so this facade keeps no
     * reference of its own.
     */
    private StateMachine getPrimary() {
        return StateMachine.getInstance();
    }

    private CacheRequests getSecondary() {
        return CacheRequests.getInstance();
    }

    public Action fetchItem(RequestContext requestContext) {
        return getSecondary().postEvent(requestContext);
    }

    public Action fetchWithOptions(RequestContext requestContext, DndPeriod options) {
        return getSecondary().loadWithOptions(requestContext, options);
    }

    public Action fetchByName(RequestContext requestContext, String key) {
        return getSecondary().loadByKey(requestContext, key);
    }

    /**
     * This reaches putBoxedBoolean. fetchFlagged, removeFlagged, updateFlagged, toggleFlagged and
     * markFlagged share one signature, but each reaches a different CacheRequests put method, so
     * check the body before swapping one for another.
     */
    public Action fetchFlagged(RequestContext requestContext, boolean flag) {
        return getSecondary().putBoxedBoolean(requestContext, flag);
    }

    public void setEnabled(boolean enabled) {
        getSecondary().setEnabled(enabled);
    }

    public Action removeItem(RequestContext requestContext) {
        return getSecondary().clearEntries(requestContext);
    }

    public Action removeByName(RequestContext requestContext, String key) {
        return getSecondary().removeByKey(requestContext, key);
    }

    public Action removeFlagged(RequestContext requestContext, boolean flag) {
        return getSecondary().putBoxedFlag(requestContext, flag);
    }

    public void clearPrimary() {
        getPrimary().moveToBackground();
    }

    public Action updateFlagged(RequestContext requestContext, boolean flag) {
        return getSecondary().putPrimitiveBoolean(requestContext, flag);
    }

    public void closePrimary() {
        getPrimary().moveToOnline();
    }

    /**
     * Returns the UserType from CacheRequests.getSettings without caching it here, so each call
     * reads the current value.
     */
    public UserType getCurrentProfile() {
        return getSecondary().getSettings();
    }

    public Action toggleFlagged(RequestContext requestContext, boolean flag) {
        return getSecondary().putFlag(requestContext, flag);
    }

    public void commit() {
        getPrimary().resumeIfBackground();
    }

    public Action markFlagged(RequestContext requestContext, boolean flag) {
        return getSecondary().putState(requestContext, flag);
    }

    public void rollback() {
        getPrimary().goOfflineIfNeeded();
    }

    public void sync() {
        getPrimary().goOnlineIfNeeded();
    }
}
