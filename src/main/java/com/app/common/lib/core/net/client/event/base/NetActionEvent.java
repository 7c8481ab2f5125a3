package com.app.common.lib.core.net.client.event.base;

import com.d.a.b.a.o.c.b.a.NetEvent;

/**
 * The body of a request that performs an action (such as sending a code) rather than fetching data.
 */
public class NetActionEvent extends NetEvent {
}
