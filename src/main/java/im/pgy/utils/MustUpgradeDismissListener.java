/*
 * Clears the checker's dialogShowing flag when the forced upgrade dialog is dismissed, so a later
 * dialog can be shown.
 */
package im.pgy.utils;

import android.content.DialogInterface;

class MustUpgradeDismissListener implements DialogInterface.OnDismissListener {
	final UpdateChecker owner;

	MustUpgradeDismissListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		owner.dialogShowing = false;
	}
}
