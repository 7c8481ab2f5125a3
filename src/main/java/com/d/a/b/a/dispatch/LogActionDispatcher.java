/*
 * Turns a remote command into the matching remote action by switching on its action type and
 * handing the command to a per-type factory. Stop logging needs no command data, so it is built
 * directly.
 */
package com.d.a.b.a.dispatch;

import com.diagnostics.agent.core.impl.exceptions.UnsupportedActionException;
import com.diagnostics.agent.core.impl.model.remote.action.RemoteAction;
import com.diagnostics.agent.core.impl.model.remote.action.StopLoggingAction;
import com.diagnostics.agent.core.impl.network.api.response.payload.command.RemoteCommand;

public final class LogActionDispatcher {
    public static RemoteAction dispatch(
            RemoteCommand stateViewModel) throws UnsupportedActionException {
        switch (RemoteAction.ActionType.from(stateViewModel.getActionType())) {
            case START_LOGGING:
                return StartLoggingFactory.create(stateViewModel);
            case STOP_LOGGING:
                return new StopLoggingAction();
            case UPLOAD_LOG:
                return UploadLogFactory.create(stateViewModel);
            case UPLOAD_DATABASE:
                return UploadDatabaseFactory.create(stateViewModel);
            // Any action type without a case here ends as UnsupportedActionException, so a new
            // type needs both a case and a factory.
            default: {
                throw new UnsupportedActionException();
            }
        }
    }
}
