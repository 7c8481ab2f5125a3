/*
 * Exercises the notice list and the routes into it. The user signs in and data is seeded in
 * ServerState; NotificationActivity is then reached by starting it directly, from a push tap
 * intent or from a click broadcast. The tests check list content, paging, and which notices the
 * app itself turns into tray notifications. Notices reach the app as intents on BroadcastHub, and
 * notifications and broadcasts are read back through Robolectric shadows.
 */
package im.pgy.mainview.postnotify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanvevo.android.broadcast.BroadcastHub;
import com.xiaomi.mipush.sdk.MiPushMessage;

import im.pgy.R;
import im.pgy.mainview.postdetail.PostDetailActivity;
import im.pgy.server.ServerState;
import im.pgy.splash.SplashActivity;
import im.pgy.testing.AppTestRunner;
import im.pgy.testing.TestApp;
import im.pgy.widget.materialrefresh.MaterialRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notice list and the ways into it (a pushed notice's tap through MiPush or HMS), and which
 * notices become a system notification, against the in-process server stand-in (no vendor push on
 * this device, so the app shows notices itself).
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NoticeJobsTest {

    @Rule
    public final TestApp app = new TestApp();

    /** A registered user logged in through the login screen; the feed is in front after. */
    private ServerState.Session loginAs(String phone, String nickname) {
        // The user is created on the server before signing in, so the login finds a registered
        // phone.
        final ServerState.Session session = app.state().createUser("86", phone, nickname);
        app.signIn(phone);
        return session;
    }

    /** A notice as MessageService hands it on, on the in-process bus. */
    private void notice(int type, String nickname, String text, int unread) {
        Intent intent = new Intent("ACTION_RECEIVED_NOTICE");
        intent.putExtra("NOTICE_TYPE", type);
        intent.putExtra("SENDER_NICK_NAME", nickname);
        intent.putExtra("COMMENT_TEXT", text);
        intent.putExtra("UNREAD_COUNT", unread);
        // Sent on the in-process hub rather than as a system broadcast; settle runs its handler
        // before the test checks notifications.
        BroadcastHub.getInstance().send(intent);
        app.settle();
    }

    /** Another user's comment on the card, as that user's app sends it. */
    private void comment(ServerState.Session by, ServerState.Card card, String text) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("tk", by.token);
        data.put("crdid", card.id);
        data.put("rpmsg", text);
        // Unlike PostScreens.reply, no uuid is sent and the answer is ignored, since only the
        // stored comment matters here.
        app.state().handle(new ServerState.Call("card/reply", new HashMap<String, String>(), data, "127.0.0.1"));
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app.application().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void noticeListShowsTheCommentedCardAndOpensThePost() {
        ServerState.Session ann = loginAs("13800000001", "Ann");
        ServerState.Card card = app.state().issueCard(ann.user.id, "http://127.0.0.1:1/f/mine.jpg", "my card");
        ServerState.Session bob = app.state().createUser("86", "13800000002", "Bob");
        comment(bob, card, "nice shot");

        app.start(new Intent(app.application(), NotificationActivity.class));
        NotificationActivity notices = app.front(NotificationActivity.class);
        app.waitUntil("the commented card", () -> TestApp.texts(notices).contains("my card"));
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.recycleview_publish);
        // The first row is the commented card; the post must open with its id as CARD_ID, where -1
        // would mean the extra is missing.
        list.getChildAt(0).performClick();
        app.waitUntil("the post", () -> app.front() instanceof PostDetailActivity);
        assertEquals(card.id, app.front().getIntent().getLongExtra("CARD_ID", -1));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilTheLast() {
        ServerState.Session ann = loginAs("13800000001", "Ann");
        ServerState.Card card = app.state().issueCard(ann.user.id, "http://127.0.0.1:1/f/mine.jpg", "my card");
        ServerState.Session bob = app.state().createUser("86", "13800000002", "Bob");
        // 21 comments with pages of 20: the first page shows 20, one pull brings the last 1, and a
        // further pull must leave 21.
        for (int i = 0; i < 21; i++) {
            comment(bob, card, "comment " + i);
        }
        app.start(new Intent(app.application(), NotificationActivity.class));
        NotificationActivity notices = app.front(NotificationActivity.class);
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.recycleview_publish);
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) notices.findViewById(R.id.load_more_publish);
        app.waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);

        // onLoadMore is called directly in place of the pull-up gesture.
        notices.onLoadMore(refresh);
        app.waitUntil("the next page", () -> list.getAdapter().getItemCount() == 21);
        // The last page came: a further pull asks nothing.
        notices.onLoadMore(refresh);
        app.settle();
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void pushedNoticeTappedFromTheTrayOpensTheNoticeList() {
        loginAs("13800000001", "Ann");
        // MiPush opens the launcher activity with the pushed message.
        Intent tap = new Intent(app.application(), SplashActivity.class);
        tap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tap.putExtra("key_message", new MiPushMessage());
        app.start(tap);
        app.frontWhen(NotificationActivity.class);
    }

    @Test
    public void tapOnAHuaweiPushedNoticeOpensTheNoticeList() {
        loginAs("13800000001", "Ann");
        // The vendor's click broadcast aimed at this package; its handling must bring the notice
        // list to the front.
        Intent click = new Intent("com.huawei.android.push.intent.CLICK");
        click.setPackage(app.application().getPackageName());
        click.putExtra("pushNotifyId", 100);
        app.application().sendBroadcast(click);
        app.frontWhen(NotificationActivity.class);
    }

    @Test
    public void onlyCommentNoticesWithANameAndTextShowANotificationThatOpensTheList() {
        loginAs("13800000001", "Ann");
        // The first has type 10000 and the other two lack a name or a text; none of them may post
        // a notification.
        notice(10000, "Bob", "custom", 1);
        notice(101, "", "no name", 1);
        notice(102, "Bob", null, 1);
        assertTrue(notifications().isEmpty());

        // Type 103 with both name and text does show. Its text is the name, a colon and the text,
        // and its title carries the unread count 3.
        notice(103, "Bob", "me too", 3);
        app.waitUntil("the notification", () -> !notifications().isEmpty());
        Notification shown = notifications().get(0);
        assertEquals("Bob: me too", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertTrue(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)).contains("(3"));
        // The sound URI carries the resource id of R.raw.notification_sound, as the next line
        // checks.
        assertEquals("android.resource://im.pgy/2131230725", String.valueOf(shown.sound));
        assertEquals(2131230725, R.raw.notification_sound);
        Intent badge = null;
        // Keeps the last badge broadcast, so the count checked is the latest one sent.
        for (Intent sent : shadowOf(app.application()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) {
                badge = sent;
            }
        }
        assertEquals(3, badge.getIntExtra("badge_count", 0));

        // A tap on it in the tray opens the notice list.
        app.start(shadowOf(shown.contentIntent).getSavedIntent());
        app.frontWhen(NotificationActivity.class);
    }
}
