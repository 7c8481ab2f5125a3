/*
 * A lazily built singleton whose one method looks up NioSocketFactory components through
 * SettingsFacade on every call rather than caching one, so a factory registered after the first
 * lookup is still found.
 */
package com.app.sdk.client.core.component;

import com.d.b.a.facade.SettingsFacade;
import com.lanvevo.android.socket.NioSocketFactory;

import java.util.List;

/**
 * Where the long connection finds its parts: the socket factory registered with the SDK client
 * (SdkInitializer registers one at start).
 */
public final class ComponentRegistry {

    private ComponentRegistry() {
    }

    public static ComponentRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The first registered NioSocketFactory.
     */
    public NioSocketFactory getFactory() {
        // The lookup runs again on each call; when several factories are registered, the one at
        // index 0 of the returned list wins.
        List<NioSocketFactory> factories = SettingsFacade.getInstance().getComponents(NioSocketFactory.class);
        // An empty list fails loudly instead of returning null, so callers never get a missing
        // factory back; registration has to happen before the first call.
        if (factories.isEmpty()) {
            throw new IllegalStateException("No NioSocketFactory registered");
        }
        return factories.get(0);
    }

    private static class InstanceHolder {
        public static final ComponentRegistry INSTANCE = new ComponentRegistry();
    }
}
