/*
 * Rolls back the reply-notify switch after a failed update. It does nothing if the activity is
 * destroyed or the request succeeded. Otherwise it resets replyNotifySwitch from the stored
 * settings' isSoundEnabled and passes the event to applyState.
 */
package im.pgy.setting;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;

class MySettingUpdateRunnable implements Runnable {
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
            callback.activity.replyNotifySwitch.setSwitchBtnValue(userSettings.isSoundEnabled());
            callback.activity.applyState(state);
            return;
        }
    }

    final MySettingUpdateCallback callback;
    final NetEvent state;

    MySettingUpdateRunnable(MySettingUpdateCallback mysettingupdatecallback, NetEvent state) {
        callback = mysettingupdatecallback;
        this.state = state;
    }
}
