/*
 * A stateless RequestContext singleton: getInstance returns the same eagerly created object every
 * time.
 */
package com.core.base.lib.common.net.config;

import com.d.a.b.a.o.c.RequestContext;

/**
 * The context the connection refresh asks for the server list (srv/gsi) with; the request itself
 * stores the list and connects, so the result needs no more handling here.
 */
public final class ConfigSnapshot implements RequestContext {

    /**
     * Created at class load, so getInstance never returns null.
     */
    private static final ConfigSnapshot INSTANCE = new ConfigSnapshot();

    private ConfigSnapshot() {
    }

    public static ConfigSnapshot getInstance() {
        return INSTANCE;
    }
}
