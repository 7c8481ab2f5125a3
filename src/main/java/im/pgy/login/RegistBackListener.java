/*
 * Sends a tap on the registration screen's back area to the activity's normal back handling.
 */
package im.pgy.login;

import android.view.View;

class RegistBackListener implements View.OnClickListener {
	final RegistActivity activity;
	
	RegistBackListener(RegistActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
