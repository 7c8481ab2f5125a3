/*
 * Covers the side-menu lists for posts, collections and the thumb-up history. Each test creates
 * users and cards in ServerState, signs in, opens a list from the menu and drives its
 * RecyclerView. waitForItems polls the adapter count, and request runs one of the app's own card
 * requests through DataStoreFacade to set up server state before a list opens. The
 * selection-and-delete tests first lay the grid out at a fixed size so its rows exist, then check
 * both the list and ServerState.
 */
package im.pgy.publish;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.d.a.b.a.o.c.RequestContext;
import com.d.b.a.facade.DataStoreFacade;
import com.google.common.base.Optional;

import im.pgy.R;
import im.pgy.collection.MyCollectionActivity;
import im.pgy.photo.AlbumBucketListActivity;
import im.pgy.server.ServerState;
import im.pgy.testing.TestApp;
import im.pgy.thumbup.MySpreadActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My posts, my collections and the thumb-up history, opened from the side menu, against the
 * in-process server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyListsJobsTest {

    @Rule
    public final TestApp app = new TestApp();

    /** Logs the user in through the login screen; the feed is then in front. */
    private ServerState.Session logIn(String phone, String nickname) {
        ServerState.Session session = app.state().createUser("86", phone, nickname);
        app.signIn(phone);
        return session;
    }

    private static RecyclerView grid(Activity list) {
        // All three list screens use the same recycleview_publish id, so one lookup serves them.
        return (RecyclerView) list.findViewById(R.id.recycleview_publish);
    }

    /** Runs the app until the list holds that many items. */
    private void waitForItems(Activity list, int count) {
        // The adapter is checked for null first, since the list may be polled before one is set.
        app.waitUntil(count + " items in the list", () -> grid(list).getAdapter() != null
                && grid(list).getAdapter().getItemCount() == count);
    }

    /** Runs one of the app's own card requests and waits for its answer. */
    private void request(final Request request) {
        // A one-element array lets the callback set a flag that the wait can read.
        final boolean[] done = new boolean[1];
        request.send(new RequestContext() {
            @Override
            public void onResponse(com.d.a.b.a.o.c.b.a.NetEvent event) {
                // A failed answer fails the assertion inside the callback.
                assertTrue(event.isSuccess());
                done[0] = true;
            }
        });
        app.waitUntil("the request's answer", () -> done[0]);
    }

    /**
     * Lets a test pass any facade call as a lambda that takes the RequestContext.
     */
    private interface Request {
        void send(RequestContext context);
    }

    @Test
    public void myPostsListWhatIPublishedAndDeletingTwoRemovesThemThereAndOnTheServer() {
        ServerState.Session ann = logIn("13800000001", "Ann");
        // The three cards are created after login but before the list opens, so the first load
        // sees all three.
        ServerState.Card first = app.state().issueCard(ann.user.id, "http://127.0.0.1:1/f/a.jpg", "first");
        ServerState.Card second = app.state().issueCard(ann.user.id, "http://127.0.0.1:1/f/b.jpg", "second");
        ServerState.Card third = app.state().issueCard(ann.user.id, "http://127.0.0.1:1/f/c.jpg", "third");

        MyPublishActivity posts = app.openFromMenu(R.id.tvPublish, MyPublishActivity.class);
        waitForItems(posts, 3);

        // A long press starts selecting; then taps select, and the create button deletes.
        RecyclerView grid = grid(posts);
        // Without a measure and layout the RecyclerView has no child views, and getChildAt would
        // return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        // The long press starts selection with the first item and the tap adds the second. The
        // create button then deletes both, leaving one item.
        grid.getChildAt(0).performLongClick();
        grid.getChildAt(1).performClick();
        app.settle();
        posts.getCreateButton().performClick();
        waitForItems(posts, 1);

        // Counts the cards flagged deleted in ServerState; exactly the two selected ones must be.
        int deleted = 0;
        for (ServerState.Card card : app.state().cards()) {
            if (card.deleted) {
                deleted++;
            }
        }
        assertEquals(2, deleted);
    }

    @Test
    public void aCollectedPostShowsInMyCollectionsAndRemovingItTakesItOut() {
        ServerState.Session ann = logIn("13800000001", "Ann");
        ServerState.Session bob = app.state().createUser("86", "13800000002", "Bob");
        final ServerState.Card card = app.state().issueCard(bob.user.id, "http://127.0.0.1:1/f/a.jpg", "bob's");
        // The call must succeed before the collections list is opened, so that the list's first
        // load includes the card.
        request(context -> DataStoreFacade.getInstance().deleteById(card.id, context));

        MyCollectionActivity collections = app.openFromMenu(R.id.tvCollection, MyCollectionActivity.class);
        waitForItems(collections, 1);

        RecyclerView grid = grid(collections);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        // Long-pressing the only item selects it, and the create button then removes it from the
        // collections.
        grid.getChildAt(0).performLongClick();
        app.settle();
        collections.getCreateButton().performClick();
        waitForItems(collections, 0);

        // ServerState must no longer hold Ann's subscription to the card.
        assertFalse(app.state().isSubscribed(ann.user.id, card.id));
    }

    @Test
    public void theThumbUpHistoryShowsTheCardsISpread() {
        logIn("13800000001", "Ann");
        ServerState.Session bob = app.state().createUser("86", "13800000002", "Bob");
        final ServerState.Card liked = app.state().issueCard(bob.user.id, "http://127.0.0.1:1/f/a.jpg", "liked");
        app.state().issueCard(bob.user.id, "http://127.0.0.1:1/f/b.jpg", "not liked");
        // Only the liked card goes through this request, so Bob's other card must stay out of the
        // history.
        request(context -> DataStoreFacade.getInstance().deleteByIdFiltered(liked.id, Optional.absent(), context));

        MySpreadActivity history = app.openFromMenu(R.id.tvThumbUpHistory, MySpreadActivity.class);
        // history.cards is read directly and stays null until the list loads.
        app.waitUntil("the spread card", () -> history.cards != null && history.cards.size() == 1);
        assertEquals(liked.id, history.cards.get(0).getId());
    }

    @Test
    public void morePostsThanAPageLoadTheNextPageAtTheBottom() {
        ServerState.Session ann = logIn("13800000001", "Ann");
        // Fourteen posts are more than the first page, which the test expects to hold twelve.
        for (int i = 0; i < 14; i++) {
            app.state().issueCard(ann.user.id, "http://127.0.0.1:1/f/" + i + ".jpg", "post " + i);
        }
        MyPublishActivity posts = app.openFromMenu(R.id.tvPublish, MyPublishActivity.class);
        waitForItems(posts, 12);

        // Reaching the bottom loads the second page, adding the remaining two.
        posts.onSlideToBottom();
        waitForItems(posts, 14);
    }

    @Test
    public void deletingAPostAlreadyGoneSaysItNoLongerExists() {
        ServerState.Session ann = logIn("13800000001", "Ann");
        ServerState.Card gone = app.state().issueCard(ann.user.id, "http://127.0.0.1:1/f/a.jpg", "gone");
        app.state().issueCard(ann.user.id, "http://127.0.0.1:1/f/b.jpg", "kept");
        MyPublishActivity posts = app.openFromMenu(R.id.tvPublish, MyPublishActivity.class);
        waitForItems(posts, 2);
        // The card is flagged deleted only after the list loaded, so the app still shows it while
        // the server treats it as gone.
        gone.deleted = true;

        RecyclerView grid = grid(posts);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        // The second item is selected for deletion, and the server answers that the card does not
        // exist.
        grid.getChildAt(1).performLongClick();
        app.settle();
        posts.getCreateButton().performClick();
        app.waitUntil("the answer's toast", () -> posts.getString(R.string.card_not_exist).equals(ShadowToast.getTextOfLatestToast()));

        // The refused delete leaves both items in the list.
        assertEquals(2, grid(posts).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyListShowsItsEmptyState() {
        logIn("13800000001", "Ann");
        MyCollectionActivity collections = app.openFromMenu(R.id.tvCollection, MyCollectionActivity.class);
        View empty = collections.findViewById(R.id.layout_empty);
        // The empty layout's visibility is polled because it turns visible only after the empty
        // answer arrives.
        app.waitUntil("the empty state", () -> empty.getVisibility() == View.VISIBLE);
        assertTrue(TestApp.texts(collections).contains(collections.getString(R.string.empty_my_collection_title)));
    }

    @Test
    public void theEmptyPostsListLeadsToTheAlbumToPostAPhoto() {
        logIn("13800000001", "Ann");
        MyPublishActivity posts = app.openFromMenu(R.id.tvPublish, MyPublishActivity.class);
        View publish = posts.findViewById(R.id.ll_empty_publish);
        app.waitUntil("the empty state", () -> publish.getVisibility() == View.VISIBLE);

        // Tapping the empty state closes the list and opens the album picker.
        publish.performClick();
        app.settle();
        assertTrue(posts.isFinishing());
        app.front(AlbumBucketListActivity.class);
    }
}
