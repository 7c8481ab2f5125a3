package com.app.common.lib.core.net.client.event.base;

import com.d.a.b.a.o.c.b.a.NetEvent;

/**
 * The body of a request that carries the request data it was made from (such as a registration).
 */
public class NetRequestEvent extends NetEvent {
}
