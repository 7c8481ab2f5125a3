/*
 * Robolectric tests that drive the app through login with the TestApp rule, then watch its
 * long-lived socket from both ends: the server side through app.server().getSocket(), and the
 * device side through notifications, dialogs and the account singletons. Every test starts with
 * loginAs and waits for the socket login before acting, because dropping, replying and a second
 * login all need a live, authenticated connection. Server-side events come either from calling
 * app.state() directly, as reply and logout do, or from a raw socket speaking the length-prefixed,
 * MD5-signed frames built by send, receive and md5. Each waitUntil takes a label naming the step
 * it waits for.
 */
package com.d.b.a.connection;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.app.client.core.account.AccountManager;
import com.app.sdk.core.api.network.connection.SessionIdManager;
import com.example.app.core.model.user.CurrentUserManager;
import com.messaging.sdk.core.base.service.auth.AuthManager;

import im.pgy.R;
import im.pgy.login.LoginActivity;
import im.pgy.server.ServerState;
import im.pgy.testing.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The long connection against the in-process server stand-in: it comes up after a login, carries
 * comment notices to the app, and a login of the same user elsewhere ends this one.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ConnectionJobsTest {

    /**
     * JUnit builds a new test instance, and with it a new TestApp rule, for every test method.
     */
    @Rule
    public final TestApp app = new TestApp();

    /**
     * The account is created in server state before signIn(phone) runs, so the sign-in finds an
     * existing user. The returned session holds the user id and the token createUser issued, which
     * later tests compare with the client's current token.
     */
    private ServerState.Session loginAs(String phone, String nickname) {
        ServerState.Session session = app.state().createUser("86", phone, nickname);
        app.startedBefore();
        app.launch();
        app.signIn(phone);
        return session;
    }

    private List<Notification> notifications() {
        // Read through Robolectric's shadow of the system NotificationManager and fetched again on
        // every call, so a waitUntil condition sees notifications posted after it started.
        NotificationManager manager = (NotificationManager) app.application().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void loggedInUsersConnectionComesUpAfterLogin() {
        final ServerState.Session ann = loginAs("13800000001", "Ann");
        // Both sides must agree: the server has the user's socket logged in, and the client's
        // AuthManager reports it. Waiting on the server alone could assert before the client has
        // handled the reply.
        app.waitUntil("the socket login", () -> app.server().getSocket().isLoggedIn(ann.user.id)
                && AuthManager.getInstance().isLoggedIn());
        assertTrue(SessionIdManager.getInstance().isValid(SessionIdManager.getInstance().getSessionId()));
    }

    @Test
    public void replyToMyCommentInAnothersCardArrivesAsANotification() {
        final ServerState.Session ann = loginAs("13800000001", "Ann");
        app.waitUntil("the socket login", () -> app.server().getSocket().isLoggedIn(ann.user.id));
        // These users exist only in server state, with no app of their own. Cid owns the card, so
        // the reply chain happens in someone else's card.
        ServerState.Session cid = app.state().createUser("86", "13800000003", "Cid");
        ServerState.Session bob = app.state().createUser("86", "13800000002", "Bob");
        ServerState.Card card = app.state().issueCard(cid.user.id, "http://127.0.0.1:1/f/cid.jpg", "cid's card");
        // A top-level reply, since there is no parent id. Its returned map supplies crdrid, which
        // the next reply sends as pcrdrid.
        Map<String, Object> mine = reply(ann, card, null, "what a view");
        // The value is cast through Number because the parsed id may be an Integer or a Long, and
        // longValue accepts either.
        reply(bob, card, ((Number) mine.get("crdrid")).longValue(), "agreed");

        app.waitUntil("the notification", () -> !notifications().isEmpty());
        // The expected text is the replier's nickname, a colon and a space, then the reply text:
        // "Bob" + ": " + "agreed".
        assertEquals("Bob: agreed", String.valueOf(notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void loginOfTheSameUserElsewhereLogsThisOneOutWithTheServersReason() throws Exception {
        final ServerState.Session ann = loginAs("13800000001", "Ann");
        app.waitUntil("the socket login", () -> app.server().getSocket().isLoggedIn(ann.user.id));
        // The feed refreshes its login state at most once every 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS);

        // A second raw socket to the same port plays the other device. Try-with-resources closes
        // it once the dialog is showing, before the dialog is inspected.
        try (Socket elsewhere = new Socket("127.0.0.1", app.server().getSocket().getPort())) {
            String time = String.valueOf(System.currentTimeMillis());
            // The frame is a JSON AUTH object with the same token but a different os, plus the
            // time t as a decimal string and sign = md5("AUTH" + t + token). For example, with t
            // 1000 and token abc, the signed text is AUTH1000abc.
            send(elsewhere, "{\"AUTH\":{\"tk\":\"" + ann.token + "\",\"os\":\"other\",\"dv\":1},\"t\":\"" + time
                    + "\",\"sign\":\"" + md5("AUTH" + time + ann.token) + "\"}");
            // Only the start of the reply is compared, so fields after r:0 don't matter. receive
            // fails after its 10 s timeout if the server never answers.
            assertTrue(receive(elsewhere).startsWith("{\"LOGIN\":{\"r\":0"));
            app.waitUntil("the server's reason", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing());
        }
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals(app.application().getString(R.string.notification_auth_fall_label),
                ((TextView) reason.findViewById(R.id.tvMessage)).getText().toString());
        // A user id of -1 shows the current user was cleared before the button is pressed.
        assertEquals(-1, CurrentUserManager.getInstance().getUserId());
        // Confirming the dialog must bring LoginActivity to the front.
        reason.findViewById(R.id.btnPositive).performClick();
        app.frontWhen(LoginActivity.class);
    }

    @Test
    public void brokenConnectionComesBackLoggedInWithTheRefreshedToken() {
        final ServerState.Session ann = loginAs("13800000001", "Ann");
        // Waits until the client holds a token different from the one createUser issued, so a
        // later reconnect can be told apart from a login with the original token.
        app.waitUntil("the refreshed token", () -> app.server().getSocket().isLoggedIn(ann.user.id)
                && !ann.token.equals(AccountManager.getInstance().getToken()));
        // drop returns how many connections it closed; exactly 1 shows the app kept a single
        // socket for this user.
        assertEquals(1, app.server().getSocket().drop(ann.user.id));
        // loginTokens lists the tokens the user logged in with. Finding the client's current token
        // there proves the reconnect used the refreshed token.
        app.waitUntil("the login with the refreshed token", () -> app.server().getSocket().loginTokens(ann.user.id)
                .contains(AccountManager.getInstance().getToken()));
    }

    @Test
    public void lostNetworkClosesTheConnectionAndItsReturnLogsInAgain() {
        final ServerState.Session ann = loginAs("13800000001", "Ann");
        app.waitUntil("the socket login", () -> app.server().getSocket().isLoggedIn(ann.user.id));
        ConnectivityManager connectivity = (ConnectivityManager) app.application().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Built here but installed only after the loss, as a connected Wi-Fi network.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);

        // Clearing the active network has no effect until CONNECTIVITY_ACTION is broadcast. After
        // the broadcast, the server's connection count must fall to 0.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.application().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.waitUntil("the connection closed", () -> app.server().getSocket().connectionCount() == 0);

        // Restoring a connected network and broadcasting again must lead to a fresh socket login
        // with no user action.
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        app.application().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.waitUntil("the login again", () -> app.server().getSocket().isLoggedIn(ann.user.id));
    }

    @Test
    public void reconnectWithATokenTheServerEndedLogsOutAsOutOfDate() {
        final ServerState.Session ann = loginAs("13800000001", "Ann");
        app.waitUntil("the refreshed token", () -> app.server().getSocket().isLoggedIn(ann.user.id)
                && !ann.token.equals(AccountManager.getInstance().getToken()));
        // The same 31 s advance of the main looper as in the same-user test.
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS);
        // Both sessions end on the server, as a logout elsewhere would end them.
        logout(AccountManager.getInstance().getToken());
        // With both the refreshed and the original token ended, the client has no valid token to
        // reconnect with. drop then forces that reconnect.
        logout(ann.token);
        app.server().getSocket().drop(ann.user.id);

        app.waitUntil("the reason", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The dialog must carry the out-of-date text, not the text used for a login elsewhere.
        assertEquals(app.application().getString(R.string.notification_login_outofdate),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void bannedUsersReconnectEndsWithTheBanReasonAndTime() {
        final ServerState.Session ann = loginAs("13800000001", "Ann");
        app.waitUntil("the socket login", () -> app.server().getSocket().isLoggedIn(ann.user.id));
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS);
        // The ban ends 2 h from now: 2 * 3600 * 1000 = 7,200,000 ms, kept in long arithmetic by
        // the L suffix. drop then makes the app reconnect while banned.
        app.state().banUser(ann.user.id, System.currentTimeMillis() + 2 * 3600 * 1000L);
        app.server().getSocket().drop(ann.user.id);

        app.waitUntil("the ban notice", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        String notice = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString();
        // The message must begin with the ban label, followed by the reason format filled with
        // "banned".
        assertTrue(notice, notice.startsWith(app.application().getString(R.string.notification_ban_other)
                + String.format(app.application().getString(R.string.notification_string_reason), "banned")));
        // Some text must follow the reason, which the test takes to be the ban time. For example,
        // a notice ending in "banned" would fail, since its length would equal indexOf("banned") +
        // 6.
        assertTrue(notice, notice.length() > notice.indexOf("banned") + "banned".length());
        assertEquals(-1, CurrentUserManager.getInstance().getUserId());
    }

    /** A reply by the user over HTTP, as that user's app sends it; returns the reply. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> reply(ServerState.Session by, ServerState.Card card, Long toReply, String text) {
        // Fields go straight to app.state().handle on the card/reply route, with empty headers and
        // a loopback address. pcrdrid is added only when toReply is non-null, so null makes a
        // top-level reply. The reply is read from data.crdr; a result without data throws
        // NullPointerException.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("tk", by.token);
        data.put("crdid", card.id);
        data.put("rpmsg", text);
        if (toReply != null) {
            data.put("pcrdrid", toReply);
        }
        Map<String, Object> result = app.state().handle(new ServerState.Call("card/reply", new HashMap<String, String>(), data, "127.0.0.1"));
        return (Map<String, Object>) ((Map<String, Object>) result.get("data")).get("crdr");
    }

    private void logout(String token) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("tk", token);
        // Ends the session for this token on the server, through the usr/lo route, with the same
        // call shape as reply.
        app.state().handle(new ServerState.Call("usr/lo", new HashMap<String, String>(), data, "127.0.0.1"));
    }

    private static void send(Socket socket, String text) throws Exception {
        // A frame is a 4-byte big-endian length from writeInt, then that many UTF-8 bytes. For
        // example, "{}" is sent as 00 00 00 02 followed by 2 bytes.
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeInt(data.length);
        out.write(data);
        out.flush();
    }

    private static String receive(Socket socket) throws Exception {
        // Without this 10 s timeout, a server that never answers would block the test forever;
        // instead the read throws SocketTimeoutException.
        socket.setSoTimeout(10000);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // The length prefix is read first, then readFully blocks until the whole frame body has
        // arrived.
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Masking with 0xff turns the signed byte into 0..255, so each byte prints as two
            // lowercase hex digits: -1 gives ff, 10 gives 0a.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
