package im.pgy.utils;

import android.widget.EditText;

import com.d.a.b.a.scheduling.Tasks;

public class FocusHelper {
    public static void focusEditText(EditText editText)
    {
        // Focus is requested later through Tasks, not during this call.
        Tasks.execute(new FocusRunnable(editText));
    }
}
