/*
 * Runs six tests that each sign in a fresh server user, open a screen from the side menu and drive
 * it by clicks. Each then checks the UI along with the server state (user settings map, token
 * lookup, published version) or process-wide singletons such as CurrentUserManager, ConnectionInfo
 * and AppPreferences. Dialog handling relies on ShadowDialog's latest dialog being the one the
 * preceding click opened, so each tapInLatestDialog call must follow the action that shows its
 * dialog. dialogWith covers dialogs that appear asynchronously by polling until one holding the
 * wanted view is showing.
 */
package im.pgy.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.example.app.core.model.user.CurrentUserManager;
import com.lanvevo.android.broadcast.BroadcastSender;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.env.ConnectionInfo;
import com.lanvevo.android.env.NetworkType;

import im.pgy.R;
import im.pgy.login.LoginActivity;
import im.pgy.server.ServerState;
import im.pgy.testing.AppTestRunner;
import im.pgy.testing.TestApp;
import im.pgy.widget.button.SwitchButton;
import im.pgy.widget.itemrow.SwitchBtnItemRow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, no-disturb, log out, update, privacy page and environment switch, opened from the side
 * menu, against the in-process server stand-in.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsJobsTest {

    @Rule
    public final TestApp app = new TestApp();

    /** Logs the user in through the login screen; the feed is then in front. */
    private ServerState.Session logIn(String phone, String nickname) {
        ServerState.Session session = app.state().createUser("86", phone, nickname);
        app.signIn(phone);
        return session;
    }

    /**
     * Throws ClassCastException if the id belongs to any other view type.
     */
    private static SwitchBtnItemRow row(Activity activity, int id) {
        return (SwitchBtnItemRow) activity.findViewById(id);
    }

    /** Runs the app until the dialog shown last is one holding the view. */
    private Dialog dialogWith(final int viewId) {
        // All three conditions are needed so that an older dialog still recorded as the latest, or
        // one already dismissed, is not taken for the expected one.
        app.waitUntil("a dialog with view " + viewId, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the dialog shown last. */
    private void tapInLatestDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog was already dismissed, rather than clicking a view
        // nobody sees; settle then runs the work the click posts.
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        app.settle();
    }

    @Test
    public void turningReplyNoticesOffKeepsThemOffOnTheServerAndAfterReopening() {
        ServerState.Session ann = logIn("13800000001", "Ann");
        MySettingActivity settings = app.openFromMenu(R.id.tvSetting, MySettingActivity.class);
        // Reply notices start switched on for a new user.
        assertTrue(row(settings, R.id.btnReceivedReplyNotifySetting).isSwitchOn());

        row(settings, R.id.btnReceivedReplyNotifySetting).findViewById(R.id.btnSwitch).performClick();
        // Boolean.FALSE.equals is false while the key is still absent or true, so the wait ends
        // only once the request has stored false on the server.
        app.waitUntil("the server has reply notices off", () -> Boolean.FALSE.equals(ann.user.settings.get("ecrdrn")));

        // The comment-notice key is untouched, showing the switch sends only its own setting.
        assertEquals(Boolean.TRUE, ann.user.settings.get("ecrdn"));
        // Finishing and settling first makes the reopened screen a new instance that has to read
        // the state back rather than reuse the old views.
        settings.finish();
        app.settle();
        final MySettingActivity reopened = app.openFromMenu(R.id.tvSetting, MySettingActivity.class);
        app.waitUntil("the reopened switch is off", () -> !row(reopened, R.id.btnReceivedReplyNotifySetting).isSwitchOn());
        assertTrue(row(reopened, R.id.btnReceivedCommentNotifySetting).isSwitchOn());
    }

    @Test
    public void aNoDisturbPeriodIsSavedAndThenCleared() {
        ServerState.Session ann = logIn("13800000001", "Ann");
        MySettingActivity settings = app.openFromMenu(R.id.tvSetting, MySettingActivity.class);
        TextView period = (TextView) settings.findViewById(R.id.tvNoDisturbTime);
        assertEquals(settings.getString(R.string.close), period.getText().toString());

        settings.findViewById(R.id.rlDisturbRoot).performClick();
        app.settle();
        NoDisturbTimeSettingActivity noDisturb = app.front(NoDisturbTimeSettingActivity.class);
        ((SwitchButton) noDisturb.findViewById(R.id.sbNoDisturbing)).setChecked(true);
        app.settle();
        noDisturb.getCreateButton().performClick();
        app.waitUntil("the period is saved", () -> ann.user.settings.containsKey("dnds"));
        // Start and end are joined with " -- "; since the test sets no times, 22:00 and 08:00 are
        // the screen's starting values, as the checks below confirm.
        app.waitUntil("the period shown", () -> "22:00 -- 08:00".equals(period.getText().toString()));

        assertEquals("22:00", ann.user.settings.get("dnds"));
        assertEquals("08:00", ann.user.settings.get("dnde"));
        assertEquals("22:00 -- 08:00", period.getText().toString());

        // Reopened, the settings read the period back from the server.
        settings.finish();
        app.settle();
        settings = app.openFromMenu(R.id.tvSetting, MySettingActivity.class);
        // A fresh TextView reference is needed because period belongs to the finished activity;
        // the waits below poll this one.
        final TextView reread = (TextView) settings.findViewById(R.id.tvNoDisturbTime);
        app.waitUntil("the period read back", () -> "22:00 -- 08:00".equals(reread.getText().toString()));
        settings.findViewById(R.id.rlDisturbRoot).performClick();
        app.settle();
        noDisturb = app.front(NoDisturbTimeSettingActivity.class);
        SwitchButton onOff = (SwitchButton) noDisturb.findViewById(R.id.sbNoDisturbing);
        // The switch starts on, so the screen reflected the period read back from the server.
        assertTrue(onOff.isChecked());
        onOff.setChecked(false);
        noDisturb.getCreateButton().performClick();
        // Clearing removes the start key from the server's settings rather than storing an empty
        // value.
        app.waitUntil("the period is cleared", () -> !ann.user.settings.containsKey("dnds"));
        app.waitUntil("the period shown closed", () -> reread.getContext().getString(R.string.close).equals(reread.getText().toString()));

        assertEquals(settings.getString(R.string.close), reread.getText().toString());
    }

    @Test
    public void loggingOutEndsTheSessionAndOpensTheLoginScreen() {
        ServerState.Session ann = logIn("13800000001", "Ann");
        MySettingActivity settings = app.openFromMenu(R.id.tvSetting, MySettingActivity.class);
        // The token is taken before logging out so the server's lookup can be checked afterwards.
        String token = CurrentUserManager.getInstance().getUserToken();
        assertEquals(ann.user, app.state().userForToken(token));
        settings.findViewById(R.id.tvLogOut).performClick();
        // Logging out asks for confirmation first; the positive button confirms.
        tapInLatestDialog(R.id.btnPositive);

        app.waitUntil("the login screen", () -> app.front() instanceof LoginActivity);
        assertFalse(CurrentUserManager.getInstance().hasCurrentUser());
        // The server no longer maps the old token to any user.
        assertNull(app.state().userForToken(token));
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndDownloadedWithProgress() {
        logIn("13800000001", "Ann");
        // The 65536-byte payload length is compared below with the downloaded file and with the
        // final count broadcast.
        byte[] apk = new byte[64 * 1024];
        apk[0] = 'P';
        app.state().publishVersion("9.9.9", null, "fixes", "pgy-9.9.9.apk", apk);
        AboutMeActivity about = app.openFromMenu(R.id.tvAboutMe, AboutMeActivity.class);
        final List<Intent> progress = new ArrayList<Intent>();
        // Registered before the update click so that no progress broadcast is missed.
        BroadcastSender.getInstance().register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent);
            }
        }, new IntentFilter("INTENT_KEY_UPDATE_DOWNLOAD_SERVICE"));

        about.findViewById(R.id.rlUpdate).performClick();
        Dialog offer = dialogWith(R.id.tvVersionMessage);
        assertTrue(((TextView) offer.findViewById(R.id.tvVersionMessage)).getText().toString().contains("9.9.9"));
        tapInLatestDialog(R.id.btnPositive);
        // On mobile data (Robolectric's network) the download asks first.
        assertEquals(about.getString(R.string.not_wifi_attention_to_download),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        tapInLatestDialog(R.id.btnPositive);
        // app.outside() collects intents sent out of the app; the install request lands there once
        // the file is complete.
        app.waitUntil("the install screen is asked for", () -> !app.outside().isEmpty());
        app.waitUntil("the download's end told", () -> !progress.isEmpty() && progress.get(progress.size() - 1).getBooleanExtra("DOWNLOAD_OVER", false));

        Intent install = app.outside().get(app.outside().size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data path points at the downloaded file, whose length must equal
        // the published payload.
        assertEquals(apk.length, new java.io.File(install.getData().getPath()).length());
        // Progress went out while the file came, then the end with its full length.
        assertFalse(progress.get(0).getBooleanExtra("DOWNLOAD_OVER", true));
        Intent over = progress.get(progress.size() - 1);
        assertTrue(over.getBooleanExtra("DOWNLOAD_OVER", false));
        assertFalse(over.getBooleanExtra("DOWNLOAD_ERROR", true));
        // Default 0 means the final broadcast must carry the full byte count: 65536.
        assertEquals(apk.length, over.getLongExtra("DOWNLOAD_COUNT", 0));
        // After the download, the progress view is hidden and the new-version marker is shown.
        assertEquals(View.GONE, about.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.tvUpdateNew).getVisibility());
    }

    @Test
    public void thePrivacyPageOpensInTheAppsBrowser() {
        logIn("13800000001", "Ann");
        AboutMeActivity about = app.openFromMenu(R.id.tvAboutMe, AboutMeActivity.class);
        about.findViewById(R.id.tvCopyright).performClick();
        app.settle();

        WebLoadActivity page = app.front(WebLoadActivity.class);
        // Reads the URL the page's inner WebView was last asked to load, through its Robolectric
        // shadow.
        assertEquals("https://www.app.example/help/privacy.html", shadowOf(page.webView.webView).getLastLoadedUrl());
        assertTrue(TestApp.texts(page).contains(page.getString(R.string.about_privacy)));
    }

    @Test
    public void switchingTheEnvironmentClosesTheAppsScreensOnTheNewOne() {
        logIn("13800000001", "Ann");
        // A development build: off the release servers the app icon opens the switch.
        ConnectionInfo.getInstance().setNetworkType(NetworkType.DEVELOPMENT);
        AboutMeActivity about = app.openFromMenu(R.id.tvAboutMe, AboutMeActivity.class);
        // With the network type set to development, tapping the icon opens the environment switch
        // screen.
        about.findViewById(R.id.icon_about).performClick();
        app.settle();
        ChangeNetWorkEnvActivity change = app.front(ChangeNetWorkEnvActivity.class);
        change.findViewById(R.id.rbTest).performClick();
        // Choosing the test environment asks for confirmation; the positive button applies it.
        tapInLatestDialog(R.id.btnPositive);

        // Both the in-memory ConnectionInfo and the persisted preference now hold the new type.
        assertEquals(NetworkType.TEST, ConnectionInfo.getInstance().getNetworkType());
        assertEquals(NetworkType.TEST, AppPreferences.getNetworkType());
        // Every app activity was closed, and the current user was cleared along with them.
        assertTrue(app.activities().isEmpty());
        assertFalse(CurrentUserManager.getInstance().hasCurrentUser());
    }
}
