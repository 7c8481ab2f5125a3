/*
 * Runnable that asks the input method manager to show the soft keyboard for the activity's comment
 * input, using SHOW_IMPLICIT so the request is not marked as an explicit user action.
 */
package im.pgy.mainview.postdetail;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    ShowKeyboardTask(final PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.commentInput, InputMethodManager.SHOW_IMPLICIT);
    }

    final PostDetailActivity activity;
}
