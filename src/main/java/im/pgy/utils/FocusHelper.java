package im.pgy.utils;

import android.widget.EditText;

import com.lanvevo.android.runtime.MainThreadPoster;

public class FocusHelper {
    public static void focusEditText(EditText editText)
    {
        // Focus is requested later through MainThreadPoster, not during this call.
        MainThreadPoster.post(new FocusRunnable(editText));
    }
}
