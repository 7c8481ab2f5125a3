/*
 * Builds an upload-log action from the command's log target and log options, converting the
 * command's raw upload type through UploadType.from before passing it on.
 */
package com.d.a.b.a.dispatch;

import com.diagnostics.agent.core.impl.model.remote.action.UploadLogAction;
import com.d.a.b.a.o.c.a.d.UploadTask.UploadType;
import com.diagnostics.agent.core.impl.network.api.response.payload.command.RemoteCommand;

public final class UploadLogFactory {
    public static UploadLogAction create(RemoteCommand stateViewModel) {
        return new UploadLogAction(
                stateViewModel.getUploadLogTarget(), stateViewModel.getUploadLogOptions(),
                UploadType.from(stateViewModel.getUploadType()));
    }
}
