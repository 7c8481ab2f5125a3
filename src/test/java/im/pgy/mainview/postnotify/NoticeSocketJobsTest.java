/*
 * Drives the whole app against an in-process server. Each test creates users and cards in the
 * server state, logs one user in through the login screen and waits for the long connection to log
 * in. It then injects another user's comment as a server call and watches what the app shows.
 * TestApp's settle and waitUntil run the app between steps, so every check after an injected event
 * waits for its effect instead of reading it at once. Notifications are read from the system
 * notification manager through its Robolectric shadow.
 */
package im.pgy.mainview.postnotify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.sdk.core.base.state.dnd.ClockTime;
import com.app.sdk.core.base.state.dnd.DailyDndPeriod;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.b.a.facade.ChannelFacade;
import com.d.b.a.facade.DataStoreFacade;

import im.pgy.R;
import im.pgy.mainview.MainActivity;
import im.pgy.mainview.postdetail.PostDetailActivity;
import im.pgy.server.ServerState;
import im.pgy.testing.AppTestRunner;
import im.pgy.testing.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notices the long connection brings: a comment on my card shows a system notification and raises
 * the feed's and the launcher's badge, the notification opens the notice list, and reading it
 * clears the badge; none sounds in the quiet hours.
 * Against the in-process server stand-in (no vendor push on this device, so the app shows the
 * notices itself).
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NoticeSocketJobsTest {

    @Rule
    public final TestApp app = new TestApp();

    /** A registered user logged in through the login screen; the feed is in front after. */
    private ServerState.Session loginAs(final ServerState.Session session) {
        // The long connection comes up for an app started from the launcher.
        app.startedBefore();
        app.launch();
        app.signIn(session.user.phone);
        return session;
    }

    /** Another user's comment on the card, as that user's app sends it. */
    private void comment(ServerState.Session by, ServerState.Card card, String text) {
        // The call goes straight into the server state, as if the commenting user's app had sent
        // it; the keys are the ones the server reads, as they stand, and settle then lets the
        // pushed notice reach the app.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("tk", by.token);
        data.put("crdid", card.id);
        data.put("rpmsg", text);
        app.state().handle(new ServerState.Call("card/reply", new HashMap<String, String>(), data, "127.0.0.1"));
        app.settle();
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app.application().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification posted through the manager, as the shadow recorded it.
        return shadowOf(manager).getAllNotifications();
    }

    private static String clock(int hour, int minute) {
        // Adding 24 before the modulo wraps hours outside 0 to 23 onto the clock: clock(-1, 5)
        // gives (-1 + 24) % 24 = 23, so "23:05", and hour 24 gives 0; the US locale keeps the
        // digits ASCII whatever the device locale.
        return String.format(java.util.Locale.US, "%02d:%02d", (hour + 24) % 24, minute);
    }

    /**
     * The quiet period as the settings screen saves it, from hour to hour at this minute, and the
     * settings read back from the server as the settings screen does when it opens.
     */
    private void noDisturb(int fromHour, int toHour) {
        // Both ends use the current minute, so they fall whole hours away from now; a period from
        // hour+2 to hour+3 then never covers the present moment.
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        // One flag per request, held in an array so the anonymous callbacks can set it; only a
        // successful event sets a flag, so a failed request leaves its wait running.
        final boolean[] done = {false, false};
        ChannelFacade.getInstance().fetchWithOptions(new RequestContext() {
            @Override
            public void onEvent(NetEvent event) {
                done[0] = event.isSuccessful();
            }
        }, new DailyDndPeriod(new ClockTime((fromHour + 24) % 24, minute), new ClockTime((toHour + 24) % 24, minute)));
        app.waitUntil("the quiet period saved", () -> done[0]);
        // The read-back starts only after the save has succeeded, so it follows the period just
        // stored.
        ChannelFacade.getInstance().removeItem(new RequestContext() {
            @Override
            public void onEvent(NetEvent event) {
                done[1] = event.isSuccessful();
            }
        });
        app.waitUntil("the settings read back", () -> done[1]);
    }

    @Test
    public void commentsOnMyCardNotifyAndRaiseTheBadgeWhichReadingTheNoticeListClears() {
        final ServerState.Session ann = app.state().createUser("86", "13800000001", "Ann");
        ServerState.Card card = app.state().issueCard(ann.user.id, "http://127.0.0.1:1/f/mine.jpg", "my card");
        ServerState.Session bob = app.state().createUser("86", "13800000002", "Bob");
        ServerState.Session cid = app.state().createUser("86", "13800000003", "Cid");
        loginAs(ann);
        // The comments are injected only after the server's socket has the user logged in, since
        // the notices travel over that connection.
        app.waitUntil("the socket login", () -> app.server().getSocket().isLoggedIn(ann.user.id));
        MainActivity main = app.front(MainActivity.class);
        TextView count = (TextView) main.findViewById(R.id.tv_notice_count);

        comment(bob, card, "nice shot");
        // The first wait also needs the badge view shown, not just its text.
        app.waitUntil("the badge at 1", () -> count.isShown() && "1".equals(count.getText().toString()));
        comment(cid, card, "me too");
        app.waitUntil("the badge at 2", () -> "2".equals(count.getText().toString()));
        // After two comments, the first notification the shadow returns carries the latest
        // comment, as author, colon, message.
        Notification shown = notifications().get(0);
        assertEquals("Cid: me too", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent badge = null;
        // Several badge broadcasts may have been sent; the loop keeps the last one with the
        // launcher badge action, and that one must carry the count of 2.
        for (Intent sent : shadowOf(app.application()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) {
                badge = sent;
            }
        }
        assertEquals(2, badge.getIntExtra("badge_count", 0));

        // Starting the notification's saved content intent stands for tapping it.
        app.start(shadowOf(shown.contentIntent).getSavedIntent());
        NotificationActivity notices = app.frontWhen(NotificationActivity.class);
        app.waitUntil("the commented card", () -> TestApp.texts(notices).contains("my card"));
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.recycleview_publish);
        // The first row is the commented card, and its click must open the detail screen for that
        // card's id.
        list.getChildAt(0).performClick();
        app.waitUntil("the post", () -> app.front() instanceof PostDetailActivity);
        assertEquals(card.id, app.front().getIntent().getLongExtra("CARD_ID", -1));

        // Back on the feed, the notices read, the badge is gone.
        app.front().onBackPressed();
        // Back from the detail screen leads to the notice list, and back again to the feed;
        // MainActivity.onResume then posts the stored unread count, and after the list was read
        // the badge must hide.
        app.frontWhen(NotificationActivity.class).onBackPressed();
        app.frontWhen(MainActivity.class);
        app.waitUntil("the badge gone", () -> !count.isShown());
    }

    @Test
    public void aNoticeListTheServerCannotSendLeavesTheUnreadCount() {
        final ServerState.Session ann = app.state().createUser("86", "13800000001", "Ann");
        ServerState.Card card = app.state().issueCard(ann.user.id, "http://127.0.0.1:1/f/mine.jpg", "my card");
        ServerState.Session bob = app.state().createUser("86", "13800000002", "Bob");
        loginAs(ann);
        app.waitUntil("the socket login", () -> app.server().getSocket().isLoggedIn(ann.user.id));
        comment(bob, card, "nice shot");
        app.waitUntil("the count at 1", () -> DataStoreFacade.getInstance().getCount() == 1);

        // With the server stopped the notice list cannot load, and the stored unread count must
        // stay at the one notice.
        app.server().stop();
        app.start(new Intent(app.application(), NotificationActivity.class));
        app.settle();
        assertEquals(1, DataStoreFacade.getInstance().getCount());
    }

    @Test
    public void duringTheNoDisturbPeriodANoticeMakesNoSound() {
        // Hour and minute are read once, so both quiet windows are built around the same moment;
        // clock wraps the ends near midnight.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        // Quiet hours set in an earlier session: the settings come with the connection.
        ServerState.Session ann = app.state().createUser("86", "13800000001", "Ann");
        Map<String, Object> quiet = new HashMap<String, Object>();
        quiet.put("tk", ann.token);
        // The window runs from an hour before now to an hour after it, and is stored on the server
        // before the login so that it reaches the app with the connection.
        quiet.put("dnds", clock(hour - 1, minute));
        quiet.put("dnde", clock(hour + 1, minute));
        app.state().handle(new ServerState.Call("usr/es", new HashMap<String, String>(), quiet, "127.0.0.1"));
        loginAs(ann);
        app.waitUntil("the socket login", () -> app.server().getSocket().isLoggedIn(ann.user.id));
        ServerState.Card card = app.state().issueCard(ann.user.id, "http://127.0.0.1:1/f/mine.jpg", "my card");
        ServerState.Session bob = app.state().createUser("86", "13800000002", "Bob");

        comment(bob, card, "in the quiet hours");
        // Every notification shown during the window must have no sound.
        for (Notification notification : notifications()) {
            assertEquals(null, notification.sound);
        }

        // Moving the window two to three hours ahead puts now outside it; waiting for the second
        // comment's own text makes sure the sound is checked on the notification that comment
        // produced.
        noDisturb(hour + 2, hour + 3);
        comment(bob, card, "after them");
        app.waitUntil("the notification", () -> !notifications().isEmpty() && "Bob: after them".equals(
                String.valueOf(notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertNotNull(notifications().get(0).sound);
    }
}
