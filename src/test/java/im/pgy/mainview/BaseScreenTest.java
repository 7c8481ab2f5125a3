/*
 * Opens NoDisturbTimeSettingActivity as one screen built on the base activities and checks its
 * NavigationBar: the title text, the create button label, a visible left bar, and that clicking
 * that bar finishes the screen. It runs on AppTestRunner instead of the plain Robolectric runner.
 */
package im.pgy.mainview;

import android.content.Intent;
import android.view.View;

import im.pgy.R;
import im.pgy.setting.NoDisturbTimeSettingActivity;
import im.pgy.testing.AppTestRunner;
import im.pgy.testing.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A screen on the base activities opens with its title bar: the title the screen names, the back
 * button on the left that closes it, and the create button on the right.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BaseScreenTest {

    @Rule
    public final TestApp app = new TestApp();

    @Test
    public void aScreenOpensWithItsTitleBarAndItsBackButtonClosesIt() {
        app.start(new Intent(app.application(), NoDisturbTimeSettingActivity.class));
        NoDisturbTimeSettingActivity screen = app.front(NoDisturbTimeSettingActivity.class);
        NavigationBar bar = screen.getNavigationBar();

        assertTrue(bar.isShown());
        assertEquals(screen.getString(R.string.no_disturb_setting_txt), bar.getTitleView().getText().toString());
        // The title must also be among the texts the screen shows, not only set on the bar's view.
        assertTrue(TestApp.texts(screen).contains(screen.getString(R.string.no_disturb_setting_txt)));
        assertEquals(screen.getString(R.string.done), screen.getCreateButton().getTextView().getText().toString());
        assertEquals(View.VISIBLE, bar.getLeftMenuBar().getVisibility());

        bar.getLeftMenuBar().performClick();
        app.settle();
        // The click must have asked the screen to finish, and isFinishing is true from that
        // request on.
        assertTrue(screen.isFinishing());
    }
}
