/*
 * Rolls back the comment-notify switch after a failed update. It does nothing if the activity is
 * destroyed or the request succeeded. Otherwise it resets the switch from the stored settings'
 * isNotificationsEnabled and hands the event to applyState.
 */
package im.pgy.setting;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;

class MySettingMessageRunnable implements Runnable {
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
            callback.activity.commentNotifySwitch.setSwitchBtnValue(userSettings.isNotificationsEnabled());
            callback.activity.applyState(state);
            return;
        }
    }

    final MySettingMessageCallback callback;
    final NetEvent state;

    MySettingMessageRunnable(MySettingMessageCallback mysettingmessagecallback, NetEvent state) {
        callback = mysettingmessagecallback;
        this.state = state;
    }
}
