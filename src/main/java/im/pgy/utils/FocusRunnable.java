/*
 * Makes an EditText focusable, including in touch mode, and requests focus when run; FocusHelper
 * posts it to run later.
 */
package im.pgy.utils;

import android.widget.EditText;

final class FocusRunnable implements Runnable {
    final EditText editText;

    FocusRunnable(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }
}
