/*
 * Rolls back the voice switch after a failed update. It does nothing if the activity is destroyed
 * or the request succeeded. Otherwise it resets voiceSwitch from the stored settings'
 * isVoiceEnabled and passes the event to applyState.
 */
package im.pgy.setting;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;

class MySettingStateRunnable implements Runnable {
    @Override
    public void run() {
        // Checked first because the posted runnable can run after the activity has been destroyed.
        if (callback.activity.isActivityDestroyed()) {
            return;
        }
        if (state.isSuccess()) {
            return;
        } else {
            NotificationSettings userSettings = (NotificationSettings) CurrentUserManager.getInstance().getUserSettings();
            callback.activity.voiceSwitch.setSwitchBtnValue(userSettings.isVoiceEnabled());
            callback.activity.applyState(state);
            return;
        }
    }

    final MySettingStateCallback callback;
    final NetEvent state;

    MySettingStateRunnable(MySettingStateCallback mysettingstatecallback, NetEvent state) {
        callback = mysettingstatecallback;
        this.state = state;
    }
}
