/*
 * Sets past times on a TimePassedTextView built without attributes and checks its text, for gaps
 * from seconds to over a year.
 */
package im.pgy.widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimePassedTextViewTest {

    @Test
    public void showsHowLongAgoThenTheDate() {
        TimePassedTextView view = new TimePassedTextView(RuntimeEnvironment.getApplication(), null);
        long now = System.currentTimeMillis();

        // 30 s ago gives the fixed "just now" text, with no number.
        view.setTextMilliseconds(now - 30000L);
        assertEquals("刚刚", view.getText().toString());
        // 150 s is two and a half minutes and shows 2, so minutes round down.
        view.setTextMilliseconds(now - 150000L);
        assertEquals("2分钟前", view.getText().toString());
        // The extra second puts this just past 3 hours, and it still shows 3.
        view.setTextMilliseconds(now - 3 * 3600000L - 1000L);
        assertEquals("3小时前", view.getText().toString());

        // older than this year: the full date
        long old = now - 400L * 86400000L;
        view.setTextMilliseconds(old);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(old)), view.getText().toString());
    }
}
