/*
 * A start-logging action; StartLogEvent stores the duration and fixes the command to
 * START_LOGGING.
 */
package com.diagnostics.agent.core.impl.model.remote.action;

import com.im.core.base.api.model.log.event.StartLogEvent;

/**
 * Start logging for the given milliseconds; 0 means until told to stop.
 */
public final class StartLoggingAction extends StartLogEvent {

    public StartLoggingAction(long duration) {
        super(duration);
    }
}
