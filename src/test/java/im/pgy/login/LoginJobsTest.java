/*
 * Drives the login and registration screens by their view ids against the in-process server, whose
 * ServerState records users, sent codes and tokens. The helpers open LoginActivity, request a code
 * and wait until the server holds it, and type a code and submit it. Each test then follows the
 * app to the screen it should land on and checks the signed-in user on both the device and the
 * server side. A code request leaves the resend countdown running, so tests that end on the login
 * screen stop it with cancelCountdown.
 */
package im.pgy.login;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.client.core.account.AccountManager;
import com.example.app.core.model.user.CurrentUserManager;

import im.pgy.R;
import im.pgy.mainview.MainActivity;
import im.pgy.mainview.MenuActivity;
import im.pgy.server.ServerState;
import im.pgy.testing.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in and registering with a phone number and an SMS code, through the screens, against the
 * in-process server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest {

    @Rule
    public final TestApp app = new TestApp();

    /** A guest's LoginActivity launch, as ShareHandler opens it. */
    private LoginActivity start() {
        Intent intent = new Intent(app.application(), LoginActivity.class);
        intent.putExtra("INTENT_BY_LOGOUT", true);
        app.start(intent);
        return app.front(LoginActivity.class);
    }

    private void askCode(LoginActivity login, String countryCode, String phone) {
        ((EditText) login.findViewById(R.id.etUserName)).setText(phone);
        login.findViewById(R.id.getVerificationBt).performClick();
        // countryCode picks nothing on screen; it must match the country the screen already shows,
        // or the awaited code never appears. Both the code on the server and the visible countdown
        // must be present before the next step.
        app.waitUntil("the code is sent", () -> app.state().lastCode(countryCode, phone) != null
                && login.findViewById(R.id.tvTimeCount).isShown());
    }

    private void enterCode(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.etVerification)).setText(code);
        login.findViewById(R.id.mGoNextLayout).performClick();
        app.settle();
    }

    @Test
    public void existingUserLogsInWithTheSmsCodeAndLandsOnTheFeed() {
        // createUser returns a session, and its user is compared with what the app holds after
        // login.
        ServerState.Session ann = app.state().createUser("86", "13800000001", "Ann");
        LoginActivity login = start();
        askCode(login, "86", "13800000001");
        String code = app.state().lastCode("86", "13800000001");
        assertNotNull(code);

        // The code comes in by SMS and is read back from the inbox.
        shadowOf(login.getContentResolver()).setCursor(Uri.parse("content://sms/inbox"),
                new Inbox("[PGY] code " + code + ", valid for 10 minutes"));
        // There is no enterCode here. The test expects the screen to pick the code out of the
        // message text once notifyChange tells observers of the inbox URI that it changed.
        login.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);

        app.frontWhen(MainActivity.class);
        // The user id and nickname on the device must match the server's user, and the token the
        // app kept must map back to that user on the server.
        assertEquals(ann.user.id, CurrentUserManager.getInstance().getUserId());
        assertEquals("Ann", CurrentUserManager.getInstance().getNickname());
        assertEquals(ann.user, app.state().userForToken(AccountManager.getInstance().getToken()));
    }

    @Test
    public void fromTheSideMenuTheUserLogsInAndComesBack() {
        ServerState.Session dan = app.state().createUser("86", "13800000004", "Dan");
        // startedBefore makes the launch skip the intro pages and go to the feed, as a later start
        // does.
        app.startedBefore();
        app.launch();
        MainActivity main = app.front(MainActivity.class);
        main.findViewById(R.id.iv_menu).performClick();
        app.settle();
        app.front(MenuActivity.class).findViewById(R.id.tvLogin).performClick();
        app.settle();

        LoginActivity login = app.front(LoginActivity.class);
        askCode(login, "86", "13800000004");
        enterCode(login, app.state().lastCode("86", "13800000004"));

        // Back on the menu, which now shows the user's name; the socket is logged in as the user.
        MenuActivity menu = app.frontWhen(MenuActivity.class);
        // The name and the socket login are awaited separately, since each may arrive after the
        // menu is already in front.
        app.waitUntil("the name on the menu", () -> TestApp.texts(menu).contains("Dan"));
        assertEquals(dan.user.id, CurrentUserManager.getInstance().getUserId());
        app.waitUntil("the socket login", () -> app.server().getSocket().isLoggedIn(dan.user.id));
    }

    @Test
    public void newNumberRegistersWithANicknameAndLandsOnTheFeed() {
        LoginActivity login = start();
        askCode(login, "86", "13900000002");
        enterCode(login, app.state().lastCode("86", "13900000002"));

        // An unknown number lands on RegistActivity after the code instead of on the feed.
        RegistActivity regist = app.frontWhen(RegistActivity.class);
        ((EditText) regist.findViewById(R.id.etNickName)).setText("Bob");
        regist.findViewById(R.id.mGoNextLayout).performClick();

        app.frontWhen(MainActivity.class);
        ServerState.User bob = null;
        // The server holds no user for this number beforehand, so the one found here was made by
        // the registration. If several matched, the last would win.
        for (ServerState.User user : app.state().users()) {
            if ("13900000002".equals(user.phone)) {
                bob = user;
            }
        }
        assertNotNull(bob);
        assertEquals("Bob", bob.nickname);
        assertEquals(bob.id, CurrentUserManager.getInstance().getUserId());
        assertEquals(bob, app.state().userForToken(AccountManager.getInstance().getToken()));
    }

    @Test
    public void wrongCodeShowsItsErrorAndStaysOnTheScreen() {
        app.state().createUser("86", "13800000003", "Cid");
        LoginActivity login = start();
        askCode(login, "86", "13800000003");
        String code = app.state().lastCode("86", "13800000003");
        // Adds one to the code and wraps at five digits, so the result always differs: 12345
        // becomes 12346, and 99999 becomes 00000. The code must be numeric for parseInt.
        enterCode(login, String.format("%05d", (Integer.parseInt(code) + 1) % 100000));

        app.waitUntil("the refusal", () -> login.getString(R.string.toast_regist_authcode_error).equals(ShadowToast.getTextOfLatestToast()));
        app.settle();
        // After the refusal, the screen is still in front.
        assertEquals(login, app.front());
        login.cancelCountdown();
    }

    @Test
    public void pickedCountrysCodeIsTheOneTheRequestSends() {
        LoginActivity login = start();
        login.findViewById(R.id.llSelectCountry).performClick();
        app.settle();

        SelectCountryActivity select = app.front(SelectCountryActivity.class);
        // Finds the index of the +852 entry in the country list. With several matches the last one
        // wins.
        int hongKong = -1;
        for (int i = 0; i < select.countries.size(); i++) {
            if ("+852".equals(select.countries.get(i).code)) {
                hongKong = i;
            }
        }
        ListView list = select.countryListView.getListView();
        // Clicks the list row at that index as a tap would, without passing a view.
        list.performItemClick(null, hongKong, 0);
        app.settle();

        assertEquals(login, app.front());
        assertEquals("+852", ((TextView) login.findViewById(R.id.tvDistrictNo)).getText().toString());
        // The code is asked for under 852 without the plus sign, and the next asserts show it was
        // not filed under the default 86.
        askCode(login, "852", "61234567");
        assertNotNull(app.state().lastCode("852", "61234567"));
        assertNull(app.state().lastCode("86", "61234567"));
        login.cancelCountdown();
    }

    /** The SMS inbox with one message. */
    static final class Inbox extends BaseCursor {
        private final String body;

        Inbox(String body) {
            this.body = body;
        }

        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public String getString(int column) {
            return body;
        }

        @Override
        public void close() {
        }
    }
}
