/*
 * Negative-button handler for the optional upgrade dialog; a click passes the version info to the
 * checker's ignoreVersion, which marks it ignored and saves it.
 */
package im.pgy.utils;

import android.view.View;

import com.lanvevo.android.model.NewVersionInfo;

class IgnoreVersionClickListener implements View.OnClickListener {
	final UpdateChecker owner;
	 final NewVersionInfo info;

	IgnoreVersionClickListener(UpdateChecker owner, NewVersionInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(View arg0) {
		owner.ignoreVersion(info);
	}
}
