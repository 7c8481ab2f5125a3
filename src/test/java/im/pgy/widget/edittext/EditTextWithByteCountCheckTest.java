/*
 * Checks that EditTextWithByteCountCheck counts each Chinese character as two and each ASCII
 * letter as one. Text past the maximum is cut off, and the minimum is checked against the same
 * count.
 */
package im.pgy.widget.edittext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditTextWithByteCountCheckTest {

    @Test
    public void wideCharactersCountTwoAgainstTheLimits() {
        EditTextWithByteCountCheck editText = new EditTextWithByteCountCheck(RuntimeEnvironment.getApplication());
        editText.setMaxCount(10);
        editText.setMinCount(6);

        // "ab" 2 + four Chinese characters 8 fill the ten; the rest is cut off
        editText.setText("ab中文测试cd");
        assertEquals("ab中文测试", editText.getTextString());

        // typing more changes nothing once the limit is reached
        editText.append("x");
        assertEquals("ab中文测试", editText.getTextString());

        // "中a" counts 2 + 1 = 3, below the minimum of 6.
        assertFalse(editText.meetsMinCount("中a"));
        // "中文ab" counts 4 + 2 = 6 exactly and passes, so the minimum is inclusive.
        assertTrue(editText.meetsMinCount("中文ab"));
    }
}
