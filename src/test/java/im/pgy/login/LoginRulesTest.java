/*
 * Checks the input rules of LoginActivity and RegistActivity through their views and toasts, and
 * that a refused input never reaches the in-process server. It then reads CountryManager's list
 * directly. Toasts are read as ShadowToast's latest text, so each check must follow the click that
 * should cause it.
 */
package im.pgy.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import im.pgy.R;
import im.pgy.testing.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The checks the login and register screens make before they send, and the country list they offer.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginRulesTest {

    @Rule
    public final TestApp app = new TestApp();

    @Test
    public void badPhoneOrCodeLengthIsToldAndNothingIsSent() {
        app.start(new Intent(app.application(), LoginActivity.class));
        LoginActivity login = app.front(LoginActivity.class);
        EditText phone = (EditText) login.findViewById(R.id.etUserName);

        phone.setText("13812345678");
        // The field formats an 11-digit number into 3-4-4 groups.
        assertEquals("138-1234-5678", phone.getText().toString());

        phone.setText("1381234567");
        // With ten digits, asking for a code is refused with the phone-number toast.
        login.findViewById(R.id.getVerificationBt).performClick();
        app.settle();
        assertEquals(login.getString(R.string.toast_regist_phonenumbererror), ShadowToast.getTextOfLatestToast());
        // Next with the same short number gives a different toast, asking for the current phone
        // number.
        login.findViewById(R.id.mGoNextLayout).performClick();
        assertEquals(login.getString(R.string.login_plsinput_currentphonenumber), ShadowToast.getTextOfLatestToast());

        phone.setText("13812345678");
        ((EditText) login.findViewById(R.id.etVerification)).setText("1234");
        // A valid number with a four-character code is refused for the code's length.
        login.findViewById(R.id.mGoNextLayout).performClick();
        app.settle();
        assertEquals(login.getString(R.string.toast_regist_getauthcode_lenth_error), ShadowToast.getTextOfLatestToast());
        // Nothing was requested on the server for the short number.
        assertNull(app.state().lastCode("86", "1381234567"));
    }

    @Test
    public void codesPastTheLimitAreRefusedAndTheButtonComesBack() {
        app.start(new Intent(app.application(), LoginActivity.class));
        LoginActivity login = app.front(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etUserName)).setText("13800000005");
        View button = login.findViewById(R.id.getVerificationBt);
        // Six requests in a row for one number, since i runs from 0 to 5. The test expects the
        // refusal toast after them and the get-code button visible again.
        for (int i = 0; i <= 5; i++) {
            button.performClick();
            app.settle();
        }
        app.waitUntil("the refusal", () -> login.getString(R.string.toast_regist_getauthcode_exceed).equals(ShadowToast.getTextOfLatestToast()));
        app.settle();
        assertEquals(View.VISIBLE, button.getVisibility());
        login.cancelCountdown();
    }

    @Test
    public void nicknameWiderThanFortyIsRefusedBeforeSending() {
        Intent intent = new Intent(app.application(), RegistActivity.class);
        // These are the extras a RegistActivity start carries: the number, the country code as an
        // int, and a code.
        intent.putExtra("MOBILE_MUN", "13900000009");
        intent.putExtra("COUNTRYCODE", 86);
        intent.putExtra("CAPTCHA", "12345");
        app.start(intent);
        RegistActivity regist = app.front(RegistActivity.class);
        // 21 CJK characters count 42.
        ((EditText) regist.findViewById(R.id.etNickName)).setText("\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d"
                + "\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d\u4e2d");
        regist.findViewById(R.id.mGoNextLayout).performClick();
        app.settle();

        assertEquals(regist.getString(R.string.myself_edit_card_tips_1), ShadowToast.getTextOfLatestToast());
        assertEquals(regist, app.front());
        // No user with this number exists on the server, so the registration never went out.
        for (im.pgy.server.ServerState.User user : app.state().users()) {
            assertTrue(!"13900000009".equals(user.phone));
        }
    }

    @Test
    public void countryListPutsEachLetterBeforeItsCountries() {
        // Called only for its effect, so that the application is in place before CountryManager is
        // read.
        app.application();
        List<Country> countries = CountryManager.getInstance().getCountries();
        // positions maps each letter to the index of its header row in countries.
        Map<String, Integer> positions = CountryManager.getInstance().getPositions();
        assertTrue(countries.size() > 200);
        for (Map.Entry<String, Integer> letter : positions.entrySet()) {
            Country header = countries.get(letter.getValue());
            // A header row has type 1 and the letter as its name. The row after it, when it is a
            // country (type 2), carries the letter as its category.
            assertEquals(1, header.type);
            assertEquals(letter.getKey(), header.name);
            int next = letter.getValue() + 1;
            if (next < countries.size() && countries.get(next).type == 2) {
                assertEquals(letter.getKey(), countries.get(next).category);
            }
        }
        // The first country under Z is written to JSON and read back, and the copy must still be a
        // country whose code starts with "+". This lookup needs a Z entry in positions.
        Country picked = Country.fromJsonString(countries.get(positions.get("Z") + 1).toJsonString());
        assertEquals(2, picked.type);
        assertTrue(picked.code.startsWith("+"));
    }
}
