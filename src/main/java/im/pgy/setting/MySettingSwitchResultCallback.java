/*
 * Handles the result of turning the master notification switch on or off. It runs directly in
 * onEvent with no main-thread post and skips a destroyed activity. On success the sub switches
 * follow the flag captured at construction, and the no-disturb text is redrawn from the stored
 * settings.
 */
package im.pgy.setting;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;

class MySettingSwitchResultCallback implements RequestContext {
    @Override
    public void onEvent(NetEvent state) {
        if (activity.isActivityDestroyed()) {
            return;
        }
        // On failure the stored settings are handed back through applyNotifySettings, and the event
        // through applyState.
        if (!state.isSuccess()) {
            NotificationSettings settings = (NotificationSettings) CurrentUserManager.getInstance().getUserSettings();
            activity.applyNotifySettings(settings);
            activity.applyState(state);
        } else {
            // The enabled flag comes from construction, not from the event, so it must match the
            // value that was requested.
            activity.setSubSwitchesEnabled(enabled);
            NotificationSettings settings = (NotificationSettings) CurrentUserManager.getInstance().getUserSettings();
            activity.updateNoDisturbText(enabled, settings);
        }
    }


    final boolean enabled;
    final MySettingActivity activity;

    MySettingSwitchResultCallback(MySettingActivity mysettingactivity, boolean flag) {
        activity = mysettingactivity;
        enabled = flag;
    }
}
