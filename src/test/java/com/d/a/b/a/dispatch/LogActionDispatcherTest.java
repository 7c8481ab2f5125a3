/*
 * Feeds JSON command bodies through LogActionDispatcher.dispatch and checks the type and fields of
 * each action it returns. It also checks the exception thrown for a command number the dispatcher
 * does not know.
 */
package com.d.a.b.a.dispatch;

import com.d.a.b.a.m.a.JsonObject;
import com.diagnostics.agent.core.impl.exceptions.UnsupportedActionException;
import com.diagnostics.agent.core.impl.model.remote.action.RemoteAction;
import com.diagnostics.agent.core.impl.network.api.response.payload.command.RemoteCommand;
import com.im.core.base.api.model.log.event.LogUploadEvent;
import com.im.core.base.api.model.log.event.StartLogEvent;
import com.im.core.base.api.model.log.event.UploadLogEvent;
import com.platform.common.core.base.model.log.LogType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The server's diagnostic commands ("CMD" bodies) as the dispatcher turns them into the actions
 * the session listeners take.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogActionDispatcherTest {

    private static RemoteAction dispatch(String body) throws Exception {
        // Parses the body into a JsonObject and wraps it as the RemoteCommand the dispatcher
        // takes; a failure to parse or dispatch propagates out of the test.
        return LogActionDispatcher.dispatch(new RemoteCommand(JsonObject.parse(body)));
    }

    @Test
    public void eachCommandBecomesItsActionWithWhatTheServerGave() throws Exception {
        // cmd 1 gives a StartLogEvent whose duration is the dur value.
        assertEquals(90000L, ((StartLogEvent) dispatch("{\"cmd\":1,\"dur\":90000}")).getDuration());
        assertEquals(RemoteAction.ActionType.STOP_LOGGING, ((LogUploadEvent) dispatch("{\"cmd\":2}")).getCommand());
        // cmd 3 carries lt, hash and ltp; the assertions below expect them from getStartTime,
        // getEndTime and getUploadId in that order, with ltp 2 coming back as LogType.SOCKET_LOG.
        UploadLogEvent upload = (UploadLogEvent) dispatch("{\"cmd\":3,\"lt\":1700000000000,\"hash\":\"h1\",\"ltp\":2}");
        assertEquals(1700000000000L, upload.getStartTime());
        assertEquals("h1", upload.getEndTime());
        assertEquals(LogType.SOCKET_LOG, upload.getUploadId());
        assertEquals(RemoteAction.ActionType.UPLOAD_DATABASE, ((LogUploadEvent) dispatch("{\"cmd\":4}")).getCommand());
    }

    @Test(expected = UnsupportedActionException.class)
    public void commandTheAppDoesNotKnowIsRefused() throws Exception {
        // No assertion is needed; the test passes only if UnsupportedActionException is thrown.
        dispatch("{\"cmd\":9}");
    }
}
