/*
 * Checks the rules under a post's replies on the detail screen: which actions the long-press menu
 * lists depending on who wrote the reply, and what happens when a comment is sent to a card
 * deleted on the server after the screen loaded. Each test seeds its own users and card in
 * ServerState, signs in through PostScreens and reads back menus and toasts.
 */
package im.pgy.mainview.postdetail;

import im.pgy.R;
import im.pgy.server.ServerState;
import im.pgy.testing.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The rules under a post's replies: who is offered delete and report, and a comment on a post
 * that is gone meanwhile; against the in-process server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PostDetailRulesTest {

    @Rule
    public final TestApp app = new TestApp();

    @Test
    public void deleteIsOfferedForOnesOwnReplyOrPostAndReportForOthersReplies() {
        PostScreens screens = new PostScreens(app);
        ServerState.Session ann = app.state().createUser("86", "13800000001", "Ann");
        ServerState.Session bob = app.state().createUser("86", "13800000002", "Bob");
        ServerState.Card his = screens.card(bob, "his card");
        screens.reply(ann, his, "mine");
        screens.reply(bob, his, "his");
        screens.signIn(ann);
        PostDetailActivity detail = screens.openFromFeed("his card");
        // The titles are read from resources, so the expected menus follow the app's strings in
        // any locale.
        String reply = detail.getString(R.string.reply);
        String copy = detail.getString(R.string.copy);
        String delete = detail.getString(R.string.delete);
        String report = detail.getString(R.string.report);

        screens.replyRow(detail, "mine").performLongClick();
        app.settle();
        // Own reply: reply, copy and delete, in that order. Another user's reply gets report in
        // place of delete, as checked below.
        assertEquals(Arrays.asList(reply, copy, delete), PostScreens.menu());
        // menu() reads the latest dialog and requires it to be showing, so this one is dismissed
        // before the next long press opens another.
        ShadowDialog.getLatestDialog().dismiss();
        app.settle();

        screens.replyRow(detail, "his").performLongClick();
        app.settle();
        assertEquals(Arrays.asList(reply, copy, report), PostScreens.menu());
    }

    @Test
    public void aCommentOnAPostThatIsGoneSaysSo() {
        PostScreens screens = new PostScreens(app);
        ServerState.Session ann = app.state().createUser("86", "13800000001", "Ann");
        ServerState.Session bob = app.state().createUser("86", "13800000002", "Bob");
        ServerState.Card card = screens.card(bob, "sunset");
        screens.signIn(ann);
        PostDetailActivity detail = screens.openFromFeed("sunset");

        // The card is marked deleted directly in state after the screen loaded, so only the send
        // meets the missing card. The answer must show the card_not_exist toast, and no row may be
        // added.
        card.deleted = true;
        detail.commentInput.setText("too late");
        detail.sendButton.performClick();

        app.waitUntil("the answer's toast", () -> detail.getString(R.string.card_not_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, detail.adapter.getCount());
    }
}
