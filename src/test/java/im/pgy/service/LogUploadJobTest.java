/*
 * Signs a server-created user in until the socket side of the server reports the login, then sends
 * a start-logging command and an upload-log command over that socket and checks the first recorded
 * upload. The order is needed: logging must be on before the settings screen makes its requests,
 * and those requests must exist before the upload command asks for the log.
 */
package im.pgy.service;

import com.lanvevo.android.cache.AppPreferences;

import im.pgy.R;
import im.pgy.server.ServerState;
import im.pgy.setting.MySettingActivity;
import im.pgy.testing.AppTestRunner;
import im.pgy.testing.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The server's upload-log command, over the long connection, is answered with an upload that
 * reaches the in-process server stand-in.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LogUploadJobTest {

    @Rule
    public final TestApp app = new TestApp();

    /**
     * The user is created on the server first, so signIn finds an account for the phone number.
     */
    private ServerState.Session loginAs(String phone, String nickname) {
        final ServerState.Session session = app.state().createUser("86", phone, nickname);
        // The long connection comes up for an app started from the launcher.
        app.startedBefore();
        app.launch();
        app.signIn(phone);
        // Commands are addressed by user id over the socket, so they are only sent once the server
        // sees this user logged in there.
        app.waitUntil("the socket login", () -> app.server().getSocket().isLoggedIn(session.user.id));
        return session;
    }

    @Test
    public void uploadLogCommandForTheHttpLogUploadsTheRequestsLoggedSinceLoggingStarted() {
        ServerState.Session ann = loginAs("13800000001", "Ann");
        assertEquals(1, app.server().getSocket().startLogging(ann.user.id, 600000));
        // The preference flipping shows the start-logging command reached the app.
        app.waitUntil("logging on", AppPreferences::isLogEnabled);
        // The settings screen's requests go to the day's HTTP log.
        app.openFromMenu(R.id.tvSetting, MySettingActivity.class);
        assertEquals(1, app.server().getSocket().uploadLog(ann.user.id, System.currentTimeMillis(), "h42", 1));
        app.waitUntil("the upload", () -> !app.server().getSocket().uploads().isEmpty());
        Map<String, Object> upload = app.server().getSocket().uploads().get(0);
        // Numeric fields are read through Number and widened to long, so the checks hold whether
        // the map stores an Integer or a Long.
        assertEquals(1L, ((Number) upload.get("tp")).longValue());
        // The hash passed to uploadLog comes back unchanged in the upload.
        assertEquals("h42", upload.get("hash"));
        assertEquals(2L, ((Number) upload.get("sts")).longValue());
        assertNotNull(upload.get("lp"));
    }
}
