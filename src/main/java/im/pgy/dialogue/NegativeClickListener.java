/*
 * Cancel-button handler. It reports the stored data to the manager's shared callback and clears
 * that field so the callback cannot fire twice. It then releases the manager along with its
 * dialog.
 */
package im.pgy.dialogue;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {

    final DialogManager manager;
    final Object data;

    NegativeClickListener(DialogManager manager, Object data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void onClick(View v) {

        if (manager.callback != null) {
            manager.callback.onCancel(data);
            manager.callback = null;
        }
        manager.release();
    }

}
