/*
 * Sets the owning checker's dialogShowing flag once the optional upgrade dialog appears, which
 * stops showUpgradeDialogIfNeeded opening another.
 */
package im.pgy.utils;

import android.content.DialogInterface;

class CouldUpgradeShowListener implements DialogInterface.OnShowListener {
	final UpdateChecker owner;

	CouldUpgradeShowListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onShow(DialogInterface arg0) {
		owner.dialogShowing = true;
	}
}
