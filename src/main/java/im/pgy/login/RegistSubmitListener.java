/*
 * Sends a tap on the next area to submitRegist, which validates the nickname before any request is
 * made.
 */
package im.pgy.login;

import android.view.View;

class RegistSubmitListener implements View.OnClickListener {
	final RegistActivity activity;
	
	RegistSubmitListener(RegistActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.submitRegist();
	}
}
