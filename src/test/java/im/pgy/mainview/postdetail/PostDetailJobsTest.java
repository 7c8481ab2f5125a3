/*
 * Drives the post detail screen end to end under Robolectric. Each test seeds users, cards and
 * replies straight into the shared ServerState, signs one user in through the app and opens the
 * card from the feed via PostScreens. It then acts on views and menus and checks the screen's rows
 * and toasts, or what the server state recorded. The TestApp rule owns the application, the server
 * and the activity stack for one test. Every UI action is followed by settle or waitUntil, so
 * queued work and server answers land before the next assertion.
 */
package im.pgy.mainview.postdetail;

import android.content.Intent;
import android.net.Uri;
import android.widget.AbsListView;
import android.widget.EditText;

import im.pgy.R;
import im.pgy.mainview.MainActivity;
import im.pgy.server.ServerState;
import im.pgy.testing.TestApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A post opened from the feed: its replies, commenting and replying, deleting one's reply,
 * reports, subscribing, the author's delete, and a pgy:// link; against the in-process server
 * stand-in. (The full picture is in PostPictureJobsTest.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PostDetailJobsTest {

    /**
     * A JUnit rule, so a fresh app and server state is built for each test and dropped after it;
     * the fields below all hang off it.
     */
    @Rule
    public final TestApp app = new TestApp();

    private PostScreens screens;
    private ServerState.Session ann;
    private ServerState.Session bob;

    /**
     * Runs after the rule has started, so the helper and both sessions belong to this test's
     * state; the users exist only on the server, and nobody is signed in until a test calls
     * signIn.
     */
    @Before
    public void users() {
        screens = new PostScreens(app);
        ann = app.state().createUser("86", "13800000001", "Ann");
        bob = app.state().createUser("86", "13800000002", "Bob");
    }

    @Test
    public void openedFromTheFeedItShowsItsRepliesAndMoreAtTheBottom() throws Exception {
        ServerState.Card card = screens.card(bob, "sunset");
        // With the first page holding 20 replies, 25 leaves exactly 5 for the second page, so
        // seeing 20 and then 25 rows proves one more page was fetched and appended in order.
        for (int i = 1; i <= 25; i++) {
            screens.reply(bob, card, "reply " + i);
        }
        screens.signIn(ann);
        PostDetailActivity detail = screens.openFromFeed("sunset");

        app.waitUntil("the first page of replies", () -> detail.adapter.getCount() == 20);
        assertEquals("reply 1", PostScreens.replyTexts(detail).get(0));

        // Scrolled to the last row and come to rest.
        detail.listView.setSelection(detail.listView.getCount() - 1);
        // The selection is applied and laid out before the idle state is sent, so the listener
        // sees the list resting at its last row.
        app.settle();
        // Robolectric does not fling, so the listener the list set on itself is fetched by
        // reflection and told that scrolling stopped; the test expects this to bring the next
        // page.
        scrollListener(detail).onScrollStateChanged(detail.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        app.waitUntil("the next page of replies", () -> detail.adapter.getCount() == 25);

        assertEquals("reply 25", PostScreens.replyTexts(detail).get(24));
    }

    @Test
    public void aCommentAndAReplyToItBothShowAndAnEmptyOneIsNotSent() {
        ServerState.Card card = screens.card(bob, "sunset");
        screens.signIn(ann);
        PostDetailActivity detail = screens.openFromFeed("sunset");

        // Whitespace only: the button must not be clickable, and even a forced click must add no
        // row, so blank text is refused on send and not only through the button state.
        detail.commentInput.setText("   ");
        assertFalse(detail.sendButton.isClickable());
        detail.sendButton.performClick();
        app.settle();
        assertEquals(0, detail.adapter.getCount());

        detail.commentInput.setText("nice light");
        assertTrue(detail.sendButton.isClickable());
        detail.sendButton.performClick();
        app.waitUntil("the comment shown", () -> Arrays.asList("nice light").equals(PostScreens.replyTexts(detail)));

        // Tapping a reply row makes it the target, so the next send answers that comment rather
        // than the post.
        screens.replyRow(detail, "nice light").performClick();
        app.settle();
        detail.commentInput.setText("thanks");
        detail.sendButton.performClick();
        app.waitUntil("the reply shown", () -> Arrays.asList("nice light", "thanks").equals(PostScreens.replyTexts(detail)));

        // Row 1 is the answer: its receipt must name row 0's id as its parent and still carry the
        // card's id as its post.
        ReplyTargetView second = new ReplyTargetView(detail, 1);
        assertEquals(new ReplyTargetView(detail, 0).id(), second.parentId());
        assertEquals(card.id, second.postId());
    }

    @Test
    public void ownReplyIsDeletedFromItsMenu() {
        ServerState.Card card = screens.card(bob, "sunset");
        screens.reply(ann, card, "mine");
        screens.reply(bob, card, "his");
        screens.signIn(ann);
        PostDetailActivity detail = screens.openFromFeed("sunset");

        // The signed-in user wrote this reply, so its long-press menu offers delete; the other
        // reply must stay.
        screens.replyRow(detail, "mine").performLongClick();
        app.settle();
        screens.pick(detail.getString(R.string.delete));

        app.waitUntil("the reply deleted", () -> Arrays.asList("his").equals(PostScreens.replyTexts(detail)));
    }

    @Test
    public void thePostIsReportedForAListedReasonAndInFreeTextAndACommentToo() {
        ServerState.Card card = screens.card(bob, "sunset");
        long his = screens.reply(bob, card, "his");
        screens.signIn(ann);
        PostDetailActivity detail = screens.openFromFeed("sunset");

        // ivMore opens the post's own menu, so the first two reports are aimed at the card and not
        // at a reply.
        detail.findViewById(R.id.ivMore).performClick();
        app.settle();
        screens.pick(detail.getString(R.string.report));
        screens.pick(detail.getString(R.string.popupmenu_reporttype_spam));
        app.waitUntil("the report's answer", () -> detail.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.ivMore).performClick();
        app.settle();
        screens.pick(detail.getString(R.string.report));
        screens.pick(detail.getString(R.string.popupmenu_reporttype_other));
        OtherReportActivity other = app.front(OtherReportActivity.class);
        EditText text = (EditText) other.findViewById(R.id.edtModifyText);
        // Too short a text: the create click must leave the report screen in front. The longer
        // text then goes through and returns to the post.
        text.setText("short");
        other.getCreateButton().performClick();
        app.settle();
        assertEquals(other, app.front());
        text.setText("the picture is stolen");
        other.getCreateButton().performClick();
        app.waitUntil("back on the post", () -> app.front() == detail);

        screens.replyRow(detail, "his").performLongClick();
        app.settle();
        screens.pick(detail.getString(R.string.report));
        screens.pick(detail.getString(R.string.popupmenu_reporttype_illegal));

        // Reports are kept in arrival order: two on the post with type 0, then one on the reply
        // with type 1. Spam arrives as reason 1 and illegal as 3, and the free text arrives in its
        // own field.
        app.waitUntil("three reports on the server", () -> app.state().reports().size() == 3);
        assertReport(app.state().reports().get(0), 0, card.id, "1", null);
        assertReport(app.state().reports().get(1), 0, card.id, null, "the picture is stolen");
        assertReport(app.state().reports().get(2), 1, his, "3", null);
    }

    @Test
    public void subscribeThenUnsubscribe() {
        ServerState.Card card = screens.card(bob, "sunset");
        screens.signIn(ann);
        PostDetailActivity detail = screens.openFromFeed("sunset");

        // One button toggles: the first click subscribes and shows a toast, and the second ends
        // the subscription, each checked on the server.
        detail.findViewById(R.id.ivSubscribe).performClick();
        app.waitUntil("the subscription's answer", () -> detail.getString(R.string.subscribe_subSuc).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.state().isSubscribed(ann.user.id, card.id));

        detail.findViewById(R.id.ivSubscribe).performClick();
        app.waitUntil("the subscription ended", () -> !app.state().isSubscribed(ann.user.id, card.id));
    }

    @Test
    public void theAuthorDeletesThePostAndIsBackOnTheFeedWithoutIt() {
        // Here the signed-in user is the author, so the post's menu offers delete.
        ServerState.Card card = screens.card(ann, "my sunset");
        screens.signIn(ann);
        PostDetailActivity detail = screens.openFromFeed("my sunset");

        detail.findViewById(R.id.ivMore).performClick();
        app.settle();
        screens.pick(detail.getString(R.string.delete));

        // Deleting closes the detail screen; the test waits for the feed to be in front, then
        // checks that the card is marked deleted on the server.
        app.frontWhen(MainActivity.class);
        assertTrue(card.deleted);
    }

    @Test
    public void aPgyLinkOpensThePostItNamesAndBackGoesToTheFeed() {
        // A second card exists, so landing on the right post shows that the hash picks one card
        // among several.
        screens.card(bob, "elsewhere");
        ServerState.Card card = screens.card(bob, "sunset");
        screens.signIn(ann);

        // A browsable VIEW intent whose URI carries the pgy scheme and the card's hash, as a
        // browser would fire it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pgy://" + card.hash));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        app.start(link);
        PostDetailActivity detail = app.frontWhen(PostDetailActivity.class);
        assertEquals(card.id, detail.postId);
        app.waitUntil("the post's text", () -> TestApp.texts(detail).contains("sunset"));

        // Opened from a link, back must land on the feed; front(MainActivity.class) fails if
        // anything else is in front.
        detail.onBackPressed();
        app.settle();
        app.front(MainActivity.class);
    }

    /**
     * Values are compared as strings, so the server map may hold any boxed number. tp holds the
     * kind and aid the reported id. rs and cr are checked only when the caller gives a reason or a
     * text.
     */
    private static void assertReport(Map<String, Object> report, long type, long target, String reason, String text) {
        assertEquals(String.valueOf(type), String.valueOf(report.get("tp")));
        assertEquals(String.valueOf(target), String.valueOf(report.get("aid")));
        if (reason != null) {
            assertEquals(reason, String.valueOf(report.get("rs")));
        }
        if (text != null) {
            assertEquals(text, report.get("cr"));
        }
    }

    /** The list's own scroll listener (the paging one PagingListView sets on itself). */
    private static AbsListView.OnScrollListener scrollListener(PostDetailActivity detail) throws Exception {
        // mOnScrollListener is a private AbsListView field, so it is opened with setAccessible
        // before being read from the list.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        return (AbsListView.OnScrollListener) field.get(detail.listView);
    }

    /** The reply shown at a row: its id, the id it answers, the post it belongs to. */
    private static final class ReplyTargetView {
        /**
         * The receipt of the reply a row shows, taken from the activity's replies list at that row
         * index.
         */
        private final com.app.client.core.account.chat.MessageReceipt receipt;

        ReplyTargetView(PostDetailActivity detail, int row) {
            receipt = detail.replies.get(row).getTarget();
        }

        long id() {
            return receipt.getId();
        }

        long parentId() {
            // The parent id comes wrapped; get unwraps it, and the cast to Long unboxes it for the
            // comparison.
            return (Long) receipt.getParentId().get();
        }

        long postId() {
            return receipt.getPostId();
        }
    }
}
