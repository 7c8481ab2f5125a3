/*
 * A stop-logging action that carries nothing beyond its STOP_LOGGING command.
 */
package com.diagnostics.agent.core.impl.model.remote.action;

import com.im.core.base.api.model.log.event.LogUploadEvent;

/**
 * Stop logging.
 */
public final class StopLoggingAction extends LogUploadEvent {

    public StopLoggingAction() {
        super(ActionType.STOP_LOGGING);
    }
}
