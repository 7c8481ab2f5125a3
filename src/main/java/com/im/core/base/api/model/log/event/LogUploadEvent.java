/*
 * Base of the diagnostic actions. It implements RemoteAction and holds the ActionType chosen by
 * each subclass's constructor, which stays fixed for the object's life.
 */
package com.im.core.base.api.model.log.event;

import com.diagnostics.agent.core.impl.model.remote.action.RemoteAction;

/**
 * A diagnostic command of the server (the "CMD" packet), as LogActionDispatcher makes it.
 * START_LOGGING comes as a StartLogEvent, UPLOAD_LOG as an UploadLogEvent.
 */
public class LogUploadEvent implements RemoteAction {

    private final ActionType command;

    public LogUploadEvent(ActionType command) {
        this.command = command;
    }

    public ActionType getCommand() {
        return command;
    }
}
