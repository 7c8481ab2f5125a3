/*
 * Token dialog button handler. Its callback comes from the constructor rather than the manager's
 * shared field and is reported only through onConfirm. release() then closes the dialog and drops
 * the singleton; with a null callback the click just closes the dialog.
 */
package im.pgy.dialogue;

import android.view.View;

class TokenClickListener implements View.OnClickListener {

    final DialogManager manager;
    final Object data;
    final DialogManager.DialogCallback callback;

    TokenClickListener(DialogManager manager, final DialogManager.DialogCallback callback, final Object data) {
        this.manager = manager;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onConfirm(data);
        }
        manager.release();
    }
}
