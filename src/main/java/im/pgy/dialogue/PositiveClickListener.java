/*
 * Confirm-button handler. It passes the stored data to the manager's shared callback once and
 * clears that field, then releases the manager, which also dismisses the dialog.
 */
package im.pgy.dialogue;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {

    final DialogManager manager;
    final Object data;

    PositiveClickListener(DialogManager manager, Object data) {
        this.manager = manager;
        this.data = data;
    }

	@Override
	public void onClick(View v) {

		if (manager.callback != null) {
			manager.callback.onConfirm(data);
			manager.callback = null;
		}
		manager.release();
	}
}
