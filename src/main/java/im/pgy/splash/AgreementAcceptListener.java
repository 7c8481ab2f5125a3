/*
 * Positive-button handler for the agreement dialog that hidden channels get. It saves the
 * never-alert flag only when the dialog's build() returns true.
 */
package im.pgy.splash;

import android.view.View;

import com.lanvevo.android.cache.AppPreferences;

import im.pgy.dialogue.NeverRemindDialog;

class AgreementAcceptListener implements View.OnClickListener {
    final SplashActivity activity;
    final NeverRemindDialog dialog;

    AgreementAcceptListener(SplashActivity activity, NeverRemindDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.build()) {
            AppPreferences.setNeverAlertInternet(true);
        }
        // Runs whether or not the flag was saved, so accepting always continues to
        // processPendingIntent().
        activity.onAgreementAccepted();
    }
}
