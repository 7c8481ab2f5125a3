/*
 * Builds a start-logging action from only the logging options carried by the remote command; the
 * other command fields are ignored.
 */
package com.d.a.b.a.dispatch;

import com.diagnostics.agent.core.impl.model.remote.action.StartLoggingAction;
import com.diagnostics.agent.core.impl.network.api.response.payload.command.RemoteCommand;

public final class StartLoggingFactory {
    public static StartLoggingAction create(RemoteCommand stateViewModel) {
        return new StartLoggingAction(stateViewModel.getLoggingOptions());
    }
}
