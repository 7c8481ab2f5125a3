package im.pgy.mainview;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import im.pgy.R;
import im.pgy.login.LoginActivity;
import im.pgy.mainview.postdetail.PostDetailActivity;
import im.pgy.server.ServerState;
import im.pgy.splash.SplashActivity;
import im.pgy.testing.AppTestRunner;
import im.pgy.testing.TestApp;
import im.pgy.testing.Touch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start and the card feed, from the manifest's launcher activity, against the in-process server
 * stand-in.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartJobsTest {

    @Rule
    public final TestApp app = new TestApp();

    /** A 1x1 PNG. */
    private static final byte[] PNG = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    /** Two cards by another user, with their images on the stand-in; the feed shows the newer first. */
    private ServerState.Card[] twoCards() {
        app.state().putFile("card.png", PNG);
        String image = app.server().getBaseUrl() + "/file/card.png";
        ServerState.Session author = app.state().createUser("86", "13800000009", "Author");
        ServerState.Card older = app.state().issueCard(author.user.id, image, "older card");
        ServerState.Card newer = app.state().issueCard(author.user.id, image, "newer card");
        return new ServerState.Card[] {newer, older};
    }

    private ServerState.User guest() {
        for (ServerState.User user : app.state().users()) {
            if (user.guest) {
                return user;
            }
        }
        throw new AssertionError("no guest was registered");
    }

    /** A registered user signed in with an SMS code, as LoginActivity does it; then the feed. */
    private ServerState.User logIn(String phone) {
        ServerState.User user = app.state().createUser("86", phone, "Reader").user;
        Intent intent = new Intent(app.application(), LoginActivity.class);
        intent.putExtra("INTENT_BY_LOGOUT", true);
        LoginActivity login = (LoginActivity) app.start(intent);
        ((EditText) login.findViewById(R.id.etUserName)).setText(phone);
        login.findViewById(R.id.getVerificationBt).performClick();
        app.settle();
        ((EditText) login.findViewById(R.id.etVerification)).setText(app.state().lastCode("86", phone));
        login.findViewById(R.id.mGoNextLayout).performClick();
        app.settle();
        return user;
    }

    /** A later start: the splash goes on to the feed by itself. */
    private MainActivity feed() {
        app.startedBefore();
        app.launch();
        return app.front(MainActivity.class);
    }

    @Test
    public void firstStartShowsTheIntroPagesAndTheStartButtonLeadsToTheFeed() {
        Activity splash = app.launch();
        assertTrue(splash instanceof SplashActivity);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpage);
        assertEquals(4, pager.getAdapter().getCount());
        View start = splash.findViewById(R.id.experienceBtn);
        assertFalse(start.isShown());

        pager.setCurrentItem(3);
        app.settle();
        assertTrue(start.isShown());
        start.performClick();
        app.settle();
        app.front(MainActivity.class);
    }

    @Test
    public void laterStartGoesToTheFeedAsAGuestShowingTheCards() {
        twoCards();
        MainActivity main = feed();
        assertNotNull(guest());
        assertTrue(TestApp.texts(main).contains("newer card"));
    }

    @Test
    public void swipeUpSpreadsTheCardAndSwipeDownSkipsTheNext() {
        ServerState.Card[] cards = twoCards();
        MainActivity main = feed();
        View slider = main.findViewById(R.id.slider);

        Touch.swipe(main, slider, -slider.getHeight() / 2f);
        app.settle();
        assertEquals(Boolean.TRUE, app.state().spreadOf(guest().id, cards[0].id));
        assertTrue(TestApp.texts(main).contains("older card"));

        Touch.swipe(main, slider, slider.getHeight() / 2f);
        app.settle();
        assertEquals(Boolean.FALSE, app.state().spreadOf(guest().id, cards[1].id));
    }

    @Test
    public void doubleTapCollectsTheCard() {
        ServerState.Card[] cards = twoCards();
        ServerState.User reader = logIn("13800000001");
        MainActivity main = app.front(MainActivity.class);
        Touch.doubleTap(main, main.findViewById(R.id.slider));
        app.settle();
        assertTrue(app.state().isSubscribed(reader.id, cards[0].id));
    }

    @Test
    public void tapOpensTheCardsDetail() {
        ServerState.Card[] cards = twoCards();
        MainActivity main = feed();
        Touch.tap(main, main.findViewById(R.id.slider));
        app.settle();
        PostDetailActivity detail = app.front(PostDetailActivity.class);
        assertEquals(cards[0].id, detail.getIntent().getLongExtra("CARD_ID", -1));
    }

    @Test
    public void menuButtonOpensTheSideMenuOverTheBlurredFeed() {
        twoCards();
        MainActivity main = feed();
        main.findViewById(R.id.iv_menu).performClick();
        app.settle();
        app.front(MenuActivity.class);
        assertNotNull(MainActivity.tempBitmap);
    }

    @Test
    public void emptyFeedShowsTheEmptyState() {
        MainActivity main = feed();
        assertTrue(main.findViewById(R.id.ll_empty).isShown());
    }
}
