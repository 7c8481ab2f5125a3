/*
 * Clears the phone field of the login screen, reaching it through the watcher's activity.
 */
package im.pgy.login;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final PhoneTextWatcher watcher;

    ClearClickListener(PhoneTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onClick(View v) {
        watcher.activity.clearPhone();
    }
}
