/*
 * Robolectric tests for the settings and about screens against the in-process server. Each test
 * logs a user in, opens a screen from the side menu or by intent, taps views directly and checks
 * both the screen and the server state. Dialogs are found through ShadowDialog's latest dialog, so
 * a test that expects a new dialog waits for one that holds a view the earlier dialog lacks.
 */
package im.pgy.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.app.core.model.user.CurrentUserManager;

import im.pgy.R;
import im.pgy.server.ServerState;
import im.pgy.testing.AppTestRunner;
import im.pgy.testing.TestApp;
import im.pgy.widget.itemrow.SwitchBtnItemRow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules under the settings and about screens: the master notice switch, the update answers
 * and the environment switch's gate.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsRulesTest {

    @Rule
    public final TestApp app = new TestApp();

    private ServerState.Session logIn(String phone, String nickname) {
        ServerState.Session session = app.state().createUser("86", phone, nickname);
        // Only signs in; the screens are reached afterwards through openFromMenu or start.
        app.signIn(phone);
        return session;
    }

    /** Runs the app until the dialog shown last is one holding the view. */
    private Dialog dialogWith(final int viewId) {
        // Requiring the view id tells successive dialogs apart, because the latest dialog can
        // still be the previous one until the next is shown.
        app.waitUntil("a dialog with view " + viewId, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static boolean switchEnabled(Activity activity, int row) {
        // The enabled state sits on the row's inner switch button, not on the row itself.
        return ((SwitchBtnItemRow) activity.findViewById(row)).findViewById(R.id.btnSwitch).isEnabled();
    }

    @Test
    public void allNoticesOffGreysOutTheirSwitchesAndTheNoDisturbRow() {
        ServerState.Session ann = logIn("13800000001", "Ann");
        MySettingActivity settings = app.openFromMenu(R.id.tvSetting, MySettingActivity.class);
        ((SwitchBtnItemRow) settings.findViewById(R.id.msgNotifyMasterSwitch)).findViewById(R.id.btnSwitch).performClick();
        // Turning the master switch off must reach the server as the "en" setting false before the
        // screen's switches are checked.
        app.waitUntil("the server has notices off", () -> Boolean.FALSE.equals(ann.user.settings.get("en")));
        app.waitUntil("the notice switches greyed out", () -> !switchEnabled(settings, R.id.btnVoiceSetting));

        // The other stored setting, "es", stays true: only the master value changes.
        assertEquals(Boolean.TRUE, ann.user.settings.get("es"));
        assertFalse(switchEnabled(settings, R.id.btnVoiceSetting));
        assertFalse(switchEnabled(settings, R.id.btnVibrationSetting));
        assertFalse(switchEnabled(settings, R.id.btnReceivedCommentNotifySetting));
        assertFalse(switchEnabled(settings, R.id.btnReceivedReplyNotifySetting));
        // The wifi video autoload row is not a notice switch, so it stays enabled.
        assertTrue(switchEnabled(settings, R.id.wifiAutoLoadVideo));
        // With notices off, tapping the quiet-hours row must open nothing, and the settings screen
        // stays in front.
        settings.findViewById(R.id.rlDisturbRoot).performClick();
        app.settle();
        app.front(MySettingActivity.class);
    }

    @Test
    public void withNoNewerVersionTheCheckSaysSoAndARequiredOneCannotBeDeclined() {
        logIn("13800000001", "Ann");
        AboutMeActivity about = app.openFromMenu(R.id.tvAboutMe, AboutMeActivity.class);
        about.findViewById(R.id.rlUpdate).performClick();
        // With no newer version published, the check answers in a dialog whose message is the
        // no-new-version string, and its positive button closes it.
        Dialog latest = dialogWith(R.id.btnPositive);
        assertEquals(about.getString(R.string.alert_version_nonewversion),
                ((TextView) latest.findViewById(R.id.tvMessage)).getText().toString());
        latest.findViewById(R.id.btnPositive).performClick();
        app.settle();
        assertFalse(latest.isShowing());

        // Below the minimum version the upgrade is a must: no cancel, and back does not close it.
        app.state().publishVersion("9.9.9", "9.0", "required", "pgy-9.9.9.apk", new byte[16]);
        // After a required version is published, the same row shows the upgrade dialog instead,
        // told apart by its version message view.
        about.findViewById(R.id.rlUpdate).performClick();
        Dialog must = dialogWith(R.id.tvVersionMessage);
        assertTrue(must.isShowing());
        // A required upgrade hides the cancel button and ignores back.
        assertEquals(View.GONE, must.findViewById(R.id.btnNegative).getVisibility());
        must.onBackPressed();
        assertTrue(must.isShowing());

        // Going on downloads behind a dialog that back cannot close; a failed download closes it.
        must.findViewById(R.id.btnPositive).performClick();
        app.settle();
        // Going on first shows a confirm dialog with a message; the server is stopped before
        // confirming, so the download fails.
        Dialog mobileData = dialogWith(R.id.tvMessage);
        app.server().stop();
        mobileData.findViewById(R.id.btnPositive).performClick();
        app.settle();
        final Dialog downloading = ShadowDialog.getLatestDialog();
        // The download dialog is a new one without the message view, and once the download fails
        // it must close itself.
        assertTrue(downloading != mobileData && downloading.findViewById(R.id.tvMessage) == null);
        app.waitUntil("the failed download closes its dialog", () -> !downloading.isShowing());
    }

    @Test
    public void onTheReleaseServersTheAppIconDoesNotOpenTheEnvironmentSwitch() {
        logIn("13800000001", "Ann");
        AboutMeActivity about = app.openFromMenu(R.id.tvAboutMe, AboutMeActivity.class);
        // On the release servers the icon tap must change nothing, so the about screen stays in
        // front.
        about.findViewById(R.id.icon_about).performClick();
        app.settle();
        app.front(AboutMeActivity.class);
    }

    @Test
    public void theBlacklistListsItsUsersAndTakingOneOffRemovesItThereAndOnTheServer() {
        ServerState.Session ann = logIn("13800000001", "Ann");
        ServerState.Session bob = app.state().createUser("86", "13800000002", "Bob");
        ServerState.Session cy = app.state().createUser("86", "13800000003", "Cy");
        app.state().blacklist(ann.user.id, bob.user.id);
        app.state().blacklist(ann.user.id, cy.user.id);

        // Nothing in the app opens it; it is started as its declaration allows.
        BlackListActivity list = (BlackListActivity) app.start(new Intent(app.application(), BlackListActivity.class));
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        app.waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 2);
        // A RecyclerView makes no child views until it is measured and laid out, so it gets a 720
        // by 1280 frame before rows are read; the first row is the first user blacklisted.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        assertEquals("Bob", ((TextView) rows.getChildAt(0).findViewById(R.id.tvUserName)).getText().toString());

        rows.getChildAt(0).performClick();
        app.settle();
        // A row click opens a dialog of actions, and clicking its first item takes that user off
        // the list.
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, items.getAdapter().getItemId(0));
        // The row count dropping to 1 shows the list updated; the server must then keep only the
        // other user.
        app.waitUntil("the row is gone", () -> rows.getAdapter().getItemCount() == 1);

        assertEquals(1, app.state().blacklistOf(ann.user.id).size());
        assertEquals(cy.user.id, (long) app.state().blacklistOf(ann.user.id).get(0));
    }

    @Test
    public void aCancelledLogOutLeavesTheUserInAndCanBeAskedAgain() {
        ServerState.Session ann = logIn("13800000001", "Ann");
        MySettingActivity settings = app.openFromMenu(R.id.tvSetting, MySettingActivity.class);
        settings.findViewById(R.id.tvLogOut).performClick();
        // Cancelling the log-out dialog must leave the same user logged in, and a second tap must
        // show the dialog again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        app.settle();

        assertEquals(ann.user.id, CurrentUserManager.getInstance().getUserId());
        settings.findViewById(R.id.tvLogOut).performClick();
        app.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        app.front(MySettingActivity.class);
    }
}
