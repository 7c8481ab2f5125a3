/*
 * Key handler for the confirm dialog: back dismisses it directly, which skips the callback and
 * release(). Every key event, back or not, is reported as handled.
 */
package im.pgy.dialogue;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener implements DialogInterface.OnKeyListener {

    final DialogManager manager;

    DismissKeyListener(DialogManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监听按键
            dialog.dismiss();
        }
        return true;
    }
}
