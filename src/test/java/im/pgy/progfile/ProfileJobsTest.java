/*
 * Exercises the profile screens. Users and cards are created straight in ServerState, the user
 * signs in through the login screen, and the activities are driven with clicks. Each test then
 * reads both the views and ServerState to confirm what reached the server. logIn must come before
 * editor, since the editor is opened from the side menu of a signed-in session. Toasts and dialogs
 * are read through Robolectric's ShadowToast and ShadowDialog.
 */
package im.pgy.progfile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A user's profile from a card, and editing my nickname and avatar from the side menu, against the
 * in-process server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProfileJobsTest {

    @Rule
    public final TestApp app = new TestApp();

    private ServerState.Session logIn(String phone, String nickname) {
        // createUser registers the phone before signIn uses it. The returned session carries the
        // new user's id for later checks against ServerState.
        ServerState.Session session = app.state().createUser("86", phone, nickname);
        app.signIn(phone);
        return session;
    }

    private MyEditorProgfileActivity editor() {
        // Opens the tvEditorProfile entry of the side menu and returns the editor once it is in
        // front.
        return app.openFromMenu(R.id.tvEditorProfile, MyEditorProgfileActivity.class);
    }

    @Test
    public void theAuthorsNameOnACardOpensTheirProfileWithTheirNickname() {
        ServerState.Session author = app.state().createUser("86", "13800000009", "Author");
        app.state().issueCard(author.user.id, "http://127.0.0.1:1/f/a.jpg", "a card");
        logIn("13800000001", "Ann");
        MainActivity main = app.front(MainActivity.class);
        // The card must be loaded before its sender name exists to click.
        app.waitUntil("the card", () -> TestApp.texts(main).contains("a card"));

        // Only one card is in the feed, so the first tvSenderName found is the author's.
        main.findViewById(R.id.tvSenderName).performClick();

        PersonProfileActivity profile = app.frontWhen(PersonProfileActivity.class);
        // A default of 0 makes a missing extra fail the comparison instead of throwing.
        assertEquals(author.user.id, profile.getIntent().getLongExtra("INTENT_KEY_USER_ID", 0));
        app.waitUntil("the nickname", () -> "Author".equals(((TextView) profile.findViewById(R.id.tvNickname)).getText().toString()));
    }

    @Test
    public void anotherUsersProfileOpenedWithTheirIdShowsTheirNickname() {
        ServerState.Session bob = app.state().createUser("86", "13800000008", "Bob");
        logIn("13800000001", "Ann");

        // Nothing in the app opens this screen, so the test builds the intent.
        Intent intent = new Intent(app.application(), OtherPersonActivity.class);
        intent.putExtra("INTENT_KEY_USER_ID", bob.user.id);
        app.start(intent);
        OtherPersonActivity other = app.front(OtherPersonActivity.class);
        // The nickname view fills from the server's answer, so the test polls for it.
        app.waitUntil("the nickname", () -> "Bob".equals(((TextView) other.findViewById(R.id.tvNickname)).getText().toString()));

        // nickname, reachedEnd and adapter are read directly from the activity's fields.
        assertEquals("Bob", other.nickname);
        // usr/i carries no list of Bob's cards: the grid's one page is the last, and empty.
        assertTrue(other.reachedEnd);
        assertEquals(0, other.adapter.getItemCount());
    }

    @Test
    public void aNewNicknameIsSavedAndShownOnTheSideMenu() {
        ServerState.Session ann = logIn("13800000001", "Ann");
        MyEditorProgfileActivity editor = editor();
        ((EditText) editor.findViewById(R.id.edit_nickname)).setText("Annie");
        editor.findViewById(R.id.save_text).performClick();
        // The nickname is checked first in CurrentUserManager, the app's copy, and then in
        // ServerState, so both the local and the server record must change.
        app.waitUntil("the new nickname saved", () -> "Annie".equals(CurrentUserManager.getInstance().getNickname()));
        assertEquals("Annie", app.state().findUser(ann.user.id).nickname);

        editor.onBackPressed();
        MenuActivity menu = app.frontWhen(MenuActivity.class);
        // The menu shows the new name only after the editor closes, so the test polls for it
        // instead of reading it once.
        app.waitUntil("the new nickname on the menu", () -> "Annie".equals(((TextView) menu.findViewById(R.id.tvUserName)).getText().toString()));
    }

    @Test
    public void nicknamesOutsideTheByteWidthAreRefused() {
        ServerState.Session ann = logIn("13800000001", "Ann");
        MyEditorProgfileActivity editor = editor();
        EditText nickname = (EditText) editor.findViewById(R.id.edit_nickname);
        // Ten repetitions of one two-character pair make twenty characters, the longest nickname
        // the test expects to be accepted.
        String twenty = "\u6c49\u5b57\u6c49\u5b57\u6c49\u5b57\u6c49\u5b57\u6c49\u5b57"
                + "\u6c49\u5b57\u6c49\u5b57\u6c49\u5b57\u6c49\u5b57\u6c49\u5b57";
        // A nickname of only spaces, and one a single character past twenty, must each show the
        // same tip toast and leave the server's nickname as Ann.
        for (String refused : new String[] {"   ", twenty + "\u5b57"}) {
            nickname.setText(refused);
            editor.findViewById(R.id.save_text).performClick();
            // settle lets the click's toast appear before the toast is read.
            app.settle();
            assertEquals(editor.getString(R.string.myself_edit_card_tips_1), ShadowToast.getTextOfLatestToast());
            assertEquals("Ann", app.state().findUser(ann.user.id).nickname);
        }

        // Exactly twenty characters is within the limit and reaches the server.
        nickname.setText(twenty);
        editor.findViewById(R.id.save_text).performClick();
        app.waitUntil("the nickname on the server", () -> twenty.equals(app.state().findUser(ann.user.id).nickname));
    }

    @Test
    public void leavingWithAnUnsavedNicknameAsksFirstAndDiscardKeepsTheOldOne() {
        ServerState.Session ann = logIn("13800000001", "Ann");
        MyEditorProgfileActivity editor = editor();
        ((EditText) editor.findViewById(R.id.edit_nickname)).setText("Annie");
        // With an unsaved edit, back must not close the editor; it shows a dialog first.
        editor.onBackPressed();
        app.settle();
        assertFalse(editor.isFinishing());

        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // The negative button discards the edit: the editor finishes and the server keeps Ann.
        asked.findViewById(R.id.btnNegative).performClick();
        app.settle();
        assertTrue(editor.isFinishing());
        assertEquals("Ann", app.state().findUser(ann.user.id).nickname);
    }

    @Test
    public void aCroppedPictureBecomesMyAvatarOnTheServer() throws Exception {
        ServerState.Session ann = logIn("13800000001", "Ann");
        MyEditorProgfileActivity editor = editor();
        File picture = new File(app.application().getCacheDir(), "crop.png");
        // A 64x64 solid green PNG written to the cache dir is the file the crop result points to.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // What the crop screen hands back (request 102) once the picture is cropped.
        editor.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("crop_image_uri", Uri.fromFile(picture)));
        // Handing in the result makes the editor upload the file and set it as the avatar. The
        // wait ends as soon as the server holds any avatar.
        app.waitUntil("the new avatar on the server", () -> app.state().findUser(ann.user.id).avatar != null);

        String avatar = app.state().findUser(ann.user.id).avatar;
        // The avatar URL must point at the server's /file/ path, where uploads are kept.
        assertTrue(avatar, avatar.contains("/file/"));
    }
}
