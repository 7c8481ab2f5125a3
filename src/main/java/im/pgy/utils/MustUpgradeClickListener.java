/*
 * Positive-button handler for the forced upgrade dialog; a click passes the stored version info to
 * the owning checker's downloadUpdate.
 */
package im.pgy.utils;

import android.view.View;

import com.lanvevo.android.model.NewVersionInfo;

class MustUpgradeClickListener implements View.OnClickListener {
	final UpdateChecker owner;
	 final NewVersionInfo info;

	MustUpgradeClickListener(UpdateChecker owner, NewVersionInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(View arg0) {
		owner.downloadUpdate(info);
	}
}
