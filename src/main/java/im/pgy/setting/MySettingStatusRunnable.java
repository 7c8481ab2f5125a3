/*
 * Rolls back the vibration switch after a failed update. It does nothing if the activity is
 * destroyed or the request succeeded. Otherwise it resets vibrationSwitch from the stored
 * settings' isVibrationEnabled and passes the event to applyState.
 */
package im.pgy.setting;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;

class MySettingStatusRunnable implements Runnable {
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
            callback.activity.vibrationSwitch.setSwitchBtnValue(userSettings.isVibrationEnabled());
            callback.activity.applyState(state);
            return;
        }
    }

    final MySettingStatusCallback callback;
    final NetEvent state;

    MySettingStatusRunnable(MySettingStatusCallback mysettingstatuscallback, NetEvent state) {
        callback = mysettingstatuscallback;
        this.state = state;
    }
}
