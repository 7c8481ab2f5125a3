/*
 * Sets the checker's dialogShowing flag when the forced upgrade dialog appears, so no second
 * upgrade dialog opens over it.
 */
package im.pgy.utils;

import android.content.DialogInterface;

class MustUpgradeShowListener implements DialogInterface.OnShowListener {
	final UpdateChecker owner;

	MustUpgradeShowListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onShow(DialogInterface arg0) {
		owner.dialogShowing = true;
	}
}
