/*
 * Starts the app from its launcher activity on AppTestRunner. It checks the intro pages, the guest
 * and signed-in feed, card gestures, the side menu, offline loading, shared images and the
 * already-registered device case. The helpers fill the in-process server with two cards, mark the
 * app as started before so the splash goes straight to the feed, and wait for the cards. Gestures
 * go through Touch, and their effect is read back from ServerState.
 */
package im.pgy.mainview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;

import im.pgy.R;
import im.pgy.login.LoginActivity;
import im.pgy.mainview.postdetail.PostDetailActivity;
import im.pgy.publish.PublishWithTagActivity;
import im.pgy.server.ServerState;
import im.pgy.splash.SplashActivity;
import im.pgy.testing.AppTestRunner;
import im.pgy.testing.TestApp;
import im.pgy.testing.Touch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    /** Two cards by another user, with their images on the stand-in; the feed shows the newer first. */
    private ServerState.Card[] twoCards() {
        // The image is served by the in-process server under /file/, so the cards' picture URLs
        // resolve inside the test.
        app.state().putFile("card.png", PNG);
        String image = app.server().getBaseUrl() + "/file/card.png";
        ServerState.Session author = app.state().createUser("86", "13800000009", "Author");
        ServerState.Card older = app.state().issueCard(author.user.id, image, "older card");
        // The cards are issued older first, but the array is returned newest first, so cards[0] is
        // the card the feed shows on top.
        ServerState.Card newer = app.state().issueCard(author.user.id, image, "newer card");
        return new ServerState.Card[] {newer, older};
    }

    /**
     * Returns the first guest user the server holds. The laterStart test expects the app to have
     * registered one, and this helper fails the test if there is none.
     */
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
        // The user is made first, so the phone belongs to a known account when signIn runs.
        app.signIn(phone);
        return user;
    }

    /** A later start: the splash goes on to the feed by itself. */
    private MainActivity feed() {
        app.startedBefore();
        app.launch();
        return app.frontWhen(MainActivity.class);
    }

    /** Runs the app until the feed shows its cards. */
    private void waitForCards(MainActivity main) {
        // "newer card" is the text of the top card, so its appearance means the feed has loaded.
        app.waitUntil("the cards in the feed", () -> TestApp.texts(main).contains("newer card"));
    }

    @Test
    public void firstStartShowsTheIntroPagesAndTheStartButtonLeadsToTheFeed() {
        Activity splash = app.launch();
        assertTrue(splash instanceof SplashActivity);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpage);
        // There are four intro pages, and the start button shows only on the last one, index 3.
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
        waitForCards(main);
        assertNotNull(guest());
    }

    @Test
    public void swipeUpSpreadsTheCardAndSwipeDownSkipsTheNext() {
        ServerState.Card[] cards = twoCards();
        MainActivity main = feed();
        waitForCards(main);
        View slider = main.findViewById(R.id.slider);

        // A negative distance swipes up by half the slider's height. The server then records the
        // top card as spread (TRUE) for the guest, and the next card becomes visible.
        Touch.swipe(main, slider, -slider.getHeight() / 2f);
        app.waitUntil("the card is spread", () -> Boolean.TRUE.equals(app.state().spreadOf(guest().id, cards[0].id)));
        assertTrue(TestApp.texts(main).contains("older card"));

        Touch.swipe(main, slider, slider.getHeight() / 2f);
        // A downward swipe on the second card records it as not spread (FALSE), which is how a
        // skip reads on the server.
        app.waitUntil("the card is skipped", () -> Boolean.FALSE.equals(app.state().spreadOf(guest().id, cards[1].id)));
    }

    @Test
    public void doubleTapCollectsTheCard() {
        ServerState.Card[] cards = twoCards();
        // This test signs a reader in, and isSubscribed is checked for that reader. logIn leaves
        // the feed in front.
        ServerState.User reader = logIn("13800000001");
        MainActivity main = app.front(MainActivity.class);
        waitForCards(main);
        Touch.doubleTap(main, main.findViewById(R.id.slider));
        app.waitUntil("the card is collected", () -> app.state().isSubscribed(reader.id, cards[0].id));
    }

    @Test
    public void tapOpensTheCardsDetail() {
        ServerState.Card[] cards = twoCards();
        MainActivity main = feed();
        waitForCards(main);
        Touch.tap(main, main.findViewById(R.id.slider));
        PostDetailActivity detail = app.frontWhen(PostDetailActivity.class);
        // The detail must carry the top card's id. The default -1 matches no card.
        assertEquals(cards[0].id, detail.getIntent().getLongExtra("CARD_ID", -1));
    }

    @Test
    public void menuButtonOpensTheSideMenuOverTheBlurredFeed() {
        twoCards();
        MainActivity main = feed();
        main.findViewById(R.id.iv_menu).performClick();
        app.settle();
        app.front(MenuActivity.class);
        // The menu opens over a bitmap of the feed kept in MainActivity.tempBitmap, which must
        // therefore be set.
        assertNotNull(MainActivity.tempBitmap);
    }

    @Test
    public void anUpdateToANewerVersionShowsTheIntroPagesAgain() {
        // A stored version of 0.9 under "v" in VERSIONNAME makes the launch count as an update, so
        // the intro pages show again.
        app.application().getSharedPreferences("VERSIONNAME", Context.MODE_PRIVATE).edit().putString("v", "0.9").commit();
        Activity splash = app.launch();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(splash.findViewById(R.id.viewpage).isShown());
    }

    @Test
    public void theLastCardSwipedAwayShowsTheEndState() {
        twoCards();
        MainActivity main = feed();
        waitForCards(main);
        View slider = main.findViewById(R.id.slider);
        Touch.swipe(main, slider, -slider.getHeight() / 2f);
        app.settle();
        // After the first swipe one card is left, so there is no end state yet. The second swipe
        // removes the last card.
        assertFalse(main.findViewById(R.id.ll_end).isShown());
        Touch.swipe(main, slider, slider.getHeight() / 2f);
        app.settle();
        assertTrue(main.findViewById(R.id.ll_end).isShown());
    }

    @Test
    public void offlineTheFeedWaitsForTheNetworkAndLoadsWhenItIsBack() {
        twoCards();
        ConnectivityManager connectivity = (ConnectivityManager) app.application().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored. With null, the app sees no
        // connection.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = feed();
        assertEquals(main.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
        assertFalse(TestApp.texts(main).contains("newer card"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The connectivity broadcast tells the app the network is back, and the feed must then
        // load without another start.
        app.application().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForCards(main);
    }

    @Test
    public void anImageSharedFromAnotherAppOpensThePublishScreen() throws Exception {
        logIn("13800000003");
        // A real PNG file is written in the app's external files directory and passed as a file
        // URI in EXTRA_STREAM.
        File photo = new File(app.application().getExternalFilesDir(null), "shared.png");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(PNG);
        out.close();
        app.startedBefore();
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        app.start(share);
        PublishWithTagActivity publish = app.front(PublishWithTagActivity.class);
        // The publish screen receives the URI under the extra key "iamge_uri", plus a flag marking
        // the image as shared from outside.
        assertEquals(Uri.fromFile(photo).toString(), publish.getIntent().getStringExtra("iamge_uri"));
        assertTrue(publish.getIntent().getBooleanExtra("IS_FROM_EXTRA_SHARE", false));
    }

    @Test
    public void aDeviceAlreadyRegisteredToAUserGoesToTheLoginScreen() throws Exception {
        // The server's user gets a device id made as a name-based UUID from the UTF-8 bytes of
        // this Android id. The test expects the app to derive the same id from the same value, so
        // that the server sees this device as already registered.
        Settings.Secure.putString(app.application().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        app.state().createUser("86", "13800000002", "Owner").user.device =
                UUID.nameUUIDFromBytes("a1b2c3d4e5f60718".getBytes("utf8")).toString();
        app.startedBefore();
        app.launch();
        LoginActivity login = app.frontWhen(LoginActivity.class);
        // The login screen opens in its signed-out form, with the already-registered toast.
        assertTrue(login.getIntent().getBooleanExtra("INTENT_BY_LOGOUT", false));
        assertEquals(login.getString(R.string.already_register), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedShowsTheEmptyState() {
        // No cards were issued, so the feed must end in its empty state.
        MainActivity main = feed();
        app.waitUntil("the empty state", () -> main.findViewById(R.id.ll_empty).isShown());
    }
}
