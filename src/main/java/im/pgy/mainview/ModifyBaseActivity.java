/*
 * Base for edit screens whose create button reads done: a click closes the screen only when
 * registerKillReceiver returns true and then the subclass checkPushMessage also returns true.
 */
package im.pgy.mainview;

import android.os.Bundle;

import im.pgy.R;

public abstract class ModifyBaseActivity extends BaseActivityWithCreate {
	protected boolean registerKillReceiver() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCreateButtonText(R.string.done);
	}

	abstract protected boolean checkPushMessage();

	@Override
	protected void onCreateClicked() {
		if (registerKillReceiver()) {
			if (checkPushMessage()) {
				super.onBackPressed();
			}
		}
		return;
	}

}
