/*
 * Tests category filtering by seeding groups, categories and cards in the server state, signing
 * in, and driving the category screen. pick opens that screen from the side menu, waits for a tag
 * with the given label to render, taps it and returns the MainActivity that comes to the front.
 * find walks the tag rows to locate the view by its label. The first test checks that the feed
 * narrows to one card and that the all tag restores the other. The second passes a reduced list
 * straight to renderTags and checks that the dropped tag's view is gone.
 */
package im.pgy.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.client.core.account.chat.ConversationGroup;
import com.app.client.core.account.chat.MessageTag;
import com.google.common.collect.ImmutableList;

import im.pgy.R;
import im.pgy.mainview.MainActivity;
import im.pgy.publish.FlowTagLayout;
import im.pgy.server.ServerState;
import im.pgy.testing.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Filtering the feed by a category picked on the category screen, from the side menu, against the
 * in-process server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CategoryFilterJobsTest {

    @Rule
    public final TestApp app = new TestApp();

    /**
     * The account must exist on the server before signIn, which returns the feed activity.
     */
    private MainActivity logIn(String phone, String nickname) {
        app.state().createUser("86", phone, nickname);
        return app.signIn(phone);
    }

    /** Opens the category screen from the side menu and taps the tag with the label. */
    private MainActivity pick(String label) {
        CategoryTagActivity categories = app.openFromMenu(R.id.tvThumbUpCategory, CategoryTagActivity.class);
        ViewGroup container = (ViewGroup) categories.findViewById(R.id.llContainer);
        // Tags arrive asynchronously, so the click waits for them; the lookup runs again
        // afterwards because the lambda's result is not kept.
        app.waitUntil("the tag " + label, () -> find(container, label) != null);
        find(container, label).performClick();
        return app.frontWhen(MainActivity.class);
    }

    /**
     * Searches only direct children of the container that are FlowTagLayout rows, one level deep.
     * Every child of such a row must hold an R.id.tv_tag TextView, or this throws. It returns null
     * when nothing matches, which both the wait above and assertNull rely on.
     */
    private static View find(ViewGroup container, String label) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof FlowTagLayout) {
                FlowTagLayout row = (FlowTagLayout) container.getChildAt(i);
                for (int j = 0; j < row.getChildCount(); j++) {
                    View tag = row.getChildAt(j);
                    if (label.equals(((TextView) tag.findViewById(R.id.tv_tag)).getText().toString())) {
                        return tag;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void pickingACategoryLeavesOnlyItsCardsAndAllBringsTheRestBack() {
        ServerState.Group place = app.state().addGroup("Place", false);
        ServerState.Category sea = app.state().addCategory(place, "Sea");
        app.state().addCategory(place, "City");
        ServerState.Session author = app.state().createUser("86", "13800000009", "Author");
        ServerState.Card seaCard = app.state().issueCard(author.user.id, "http://127.0.0.1:1/f/sea.jpg", "sea card");
        // Only this card is linked to a category; the city card has no category ids, and the City
        // category has no cards.
        seaCard.categoryIds.add(sea.id);
        app.state().issueCard(author.user.id, "http://127.0.0.1:1/f/city.jpg", "city card");

        logIn("13800000001", "Ann");

        MainActivity filtered = pick("Sea");
        app.waitUntil("only the sea card", () -> TestApp.texts(filtered).contains("sea card") && !TestApp.texts(filtered).contains("city card"));

        // The all tag's label comes from the app's string resource, so it matches the text the
        // screen renders in any locale.
        MainActivity all = pick(filtered.getString(R.string.choose_all));
        app.waitUntil("the city card back", () -> TestApp.texts(all).contains("city card"));
    }

    /** A refresh that no longer lists a tag takes it off the open category screen. */
    @Test
    public void aTagMissingFromTheRefreshedListLeavesTheCategoryScreen() {
        ServerState.Group place = app.state().addGroup("Place", false);
        ServerState.Category sea = app.state().addCategory(place, "Sea");
        app.state().addCategory(place, "City");
        logIn("13800000001", "Ann");

        CategoryTagActivity categories = app.openFromMenu(R.id.tvThumbUpCategory, CategoryTagActivity.class);
        ViewGroup container = (ViewGroup) categories.findViewById(R.id.llContainer);
        app.waitUntil("the tag City", () -> find(container, "City") != null);
        // Calls renderTags directly with the same group id, name and flag but only the Sea tag,
        // bypassing the server. settle lets the view changes run.
        categories.renderTags(ImmutableList.of(new ConversationGroup(place.id, "Place", false,
                ImmutableList.of(new MessageTag(sea.id, "Sea")))));
        app.settle();

        // container was looked up before the new render, so this checks that tags are updated
        // inside the same container view.
        assertNull(find(container, "City"));
        assertNotNull(find(container, "Sea"));
    }
}
