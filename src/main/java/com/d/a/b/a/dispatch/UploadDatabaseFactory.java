/*
 * Builds an upload-database action that carries just the command's upload database options,
 * ignoring the rest of the command.
 */
package com.d.a.b.a.dispatch;

import com.diagnostics.agent.core.impl.model.remote.action.UploadDatabaseAction;
import com.diagnostics.agent.core.impl.network.api.response.payload.command.RemoteCommand;

public final class UploadDatabaseFactory {
    public static UploadDatabaseAction create(RemoteCommand stateViewModel) {
        return new UploadDatabaseAction(stateViewModel.getUploadDatabaseOptions());
    }
}
