package im.pgy.utils;

import android.widget.EditText;

import com.d.a.b.a.scheduling.TaskRunner;

public class FocusHelper {
    public static void focusEditText(EditText editText)
    {
        // Focus is requested later through TaskRunner, not during this call.
        TaskRunner.post(new FocusRunnable(editText));
    }
}
