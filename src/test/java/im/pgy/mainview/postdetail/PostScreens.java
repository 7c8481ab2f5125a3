/*
 * Helpers the post tests share for setting up data and driving screens. Data helpers write into
 * TestApp's ServerState directly: files, cards, and replies through the same handle entry the
 * app's calls reach. Screen helpers find views by id and text, scroll them into view and click
 * them, each followed by settle or waitUntil so a test can assert right after. Menus are found
 * through Robolectric's latest dialog and the share sheet through the latest popup window, so each
 * helper acts on whatever was opened last.
 */
package im.pgy.mainview.postdetail;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.mainview.MainActivity;
import im.pgy.server.ServerState;
import im.pgy.testing.TestApp;
import im.pgy.testing.Touch;
import im.pgy.widget.alert.AlertItem;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the post tests share: signing in through the login screen, a card with a picture the
 * stand-in serves, replies left by other users, opening the card from the feed, and picking a
 * row of the menu that is open.
 */
final class PostScreens {

    private final TestApp app;

    PostScreens(TestApp app) {
        this.app = app;
    }

    /** Signs the user in with the SMS code, as the login screen does, and lands on the feed. */
    MainActivity signIn(ServerState.Session user) {
        // Only the phone is handed to the login flow; the session's token is not used here.
        return app.signIn(user.user.phone);
    }

    /** A card of the author with a picture (a 64x48 PNG) served by the stand-in, and its text. */
    ServerState.Card card(ServerState.Session author, String text) {
        // A random name for each card, so several cards in one test never overwrite each other's
        // file.
        String name = "card-" + UUID.randomUUID() + ".png";
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Compressed to real PNG bytes, so the file the server serves can be decoded when the feed
        // loads the picture.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        app.state().putFile(name, png.toByteArray());
        // The picture URL is built from the running server's base URL, so the app fetches it from
        // that same server under /file/.
        return app.state().issueCard(author.user.id, app.server().getBaseUrl() + "/file/" + name, text);
    }

    /** A reply left through card/reply by another user; its id. */
    long reply(ServerState.Session who, ServerState.Card card, String text) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("tk", who.token);
        data.put("crdid", card.id);
        data.put("rpmsg", text);
        data.put("uuid", UUID.randomUUID().toString());
        // The state's handler is called directly, without HTTP; the answer map holds the new reply
        // under data.crdr and its id under crdrid.
        Map<String, Object> answer = app.state().handle(
                new ServerState.Call("card/reply", new HashMap<String, String>(), data, "127.0.0.1"));
        @SuppressWarnings("unchecked")
        Map<String, Object> reply = (Map<String, Object>) ((Map<String, Object>) answer.get("data")).get("crdr");
        // Going through Number accepts an Integer or a Long in the map.
        return ((Number) reply.get("crdrid")).longValue();
    }

    /** Taps the feed's card that shows the text, and waits for its detail screen. */
    PostDetailActivity openFromFeed(String text) {
        MainActivity main = app.front(MainActivity.class);
        // Waits until a visible text view with the card's text exists. withText skips hidden
        // branches, so a card that is not shown does not count.
        app.waitUntil("the feed showing " + text, () -> withText(main.getWindow().getDecorView(), R.id.tvContent, text) != null);
        View shown = withText(main.getWindow().getDecorView(), R.id.tvContent, text);
        Touch.tap(main, shown);
        // The detail screen opens after the tap has been handled, so frontWhen waits for it rather
        // than reading the front activity at once.
        return app.frontWhen(PostDetailActivity.class);
    }

    /** The texts of the reply rows, in list order. */
    static java.util.List<String> replyTexts(PostDetailActivity detail) {
        java.util.List<String> texts = new java.util.ArrayList<String>();
        for (int i = 0; i < detail.adapter.getCount(); i++) {
            // Each row is built afresh from the adapter rather than read from the list's children,
            // so rows scrolled out of view are included and the order is the adapter's.
            View row = detail.adapter.getView(i, null, detail.listView);
            texts.add(((TextView) row.findViewById(R.id.tvReplyContent)).getText().toString());
        }
        return texts;
    }

    /** The row of the reply with the text, scrolled into view (its part that takes taps and long presses). */
    View replyRow(PostDetailActivity detail, String text) {
        app.waitUntil("the reply " + text, () -> replyTexts(detail).contains(text));
        int index = replyTexts(detail).indexOf(text);
        // Adapter index plus header count gives the list position. For example, the third reply
        // (index 2) with one header is position 3; after settle that row is among the list's
        // children.
        detail.listView.setSelection(index + detail.listView.getHeaderViewsCount());
        app.settle();
        for (int i = 0; i < detail.listView.getChildCount(); i++) {
            View row = detail.listView.getChildAt(i);
            View content = row.findViewById(R.id.tvReplyContent);
            if (content != null && text.equals(((TextView) content).getText().toString())) {
                // rlContent is the part that takes taps and long presses, so it is returned
                // instead of the text view that matched.
                return row.findViewById(R.id.rlContent);
            }
        }
        throw new AssertionError("the reply " + text + " is not shown");
    }

    /** The titles of the rows of the menu (an AlertListDialog) opened last. */
    static java.util.List<String> menu() {
        ListView list = menuList();
        java.util.List<String> titles = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is an AlertItem, and its title is compared directly with resource
            // strings by the tests.
            titles.add(((AlertItem) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private static ListView menuList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so isShowing keeps a closed menu from
        // being read.
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no menu is open");
        }
        return (ListView) dialog.findViewById(R.id.listView);
    }

    /** Clicks the row with the title in the menu (an AlertListDialog) opened last. */
    void pick(String title) {
        ListView list = menuList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((AlertItem) list.getAdapter().getItem(i)).getTitle())) {
                // The row view comes from the adapter, position and id are both i, and settle lets
                // the action the click starts run before returning.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                app.settle();
                return;
            }
        }
        // Fails at this step, so a missing entry shows where the expected menu differed.
        throw new AssertionError("no row " + title + " in the menu");
    }

    /** Opens the post's share sheet and taps the target with the label. */
    void share(PostDetailActivity detail, int label) {
        detail.findViewById(R.id.ivShare).performClick();
        app.settle();
        // The share sheet is a PopupWindow, not a dialog, so it is found through the application's
        // latest popup window.
        PopupWindow sheet = shadowOf(app.application()).getLatestPopupWindow();
        if (sheet == null || !sheet.isShowing()) {
            throw new AssertionError("the share sheet is not open");
        }
        View content = sheet.getContentView();
        // If the content has not been laid out yet, it is measured at the screen's width with
        // unbounded height and laid out, so withText walks real children.
        if (!content.isLaidOut()) {
            content.measure(View.MeasureSpec.makeMeasureSpec(detail.getWindow().getDecorView().getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        View item = withText(content, R.id.tvMenuItem, detail.getString(label));
        if (item == null) {
            throw new AssertionError("no " + detail.getString(label) + " in the share sheet");
        }
        ((ViewGroup) item.getParent()).findViewById(R.id.ivMenuItem).performClick();
        app.settle();
    }

    /**
     * Depth-first search returning the first view with the id whose whole text equals the given
     * one. Any view that is not VISIBLE ends its branch, so children of a hidden group never
     * match; null means nothing was found.
     */
    static View withText(View view, int id, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
