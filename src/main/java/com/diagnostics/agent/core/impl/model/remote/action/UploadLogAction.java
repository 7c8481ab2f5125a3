/*
 * A log-upload action. UploadLogEvent takes the log time and hash from the options, plus the log
 * kind, and fixes the command to UPLOAD_LOG. The upload type is kept beside them.
 */
package com.diagnostics.agent.core.impl.model.remote.action;

import com.d.a.b.a.o.c.a.d.UploadTask.UploadType;
import com.diagnostics.agent.core.impl.network.api.response.payload.command.RemoteCommand;
import com.im.core.base.api.model.log.event.UploadLogEvent;
import com.platform.common.core.base.model.log.LogType;

/**
 * Upload the log of the given kind for the day and hash the options name, as an upload of the
 * given type.
 */
public final class UploadLogAction extends UploadLogEvent {

    private final UploadType uploadType;

    public UploadLogAction(LogType target, RemoteCommand.UploadLogOptions options, UploadType uploadType) {
        super(options.getLogTime(), options.getHash(), target);
        this.uploadType = uploadType;
    }
}
