package im.pgy.setting;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;

/**
 * Handles the master switch result directly in onEvent, with no posting. enabled is the value that
 * was requested.
 */
class MySettingSwitchResultCallback implements RequestContext {
    @Override
    public void onEvent(NetEvent state) {
        if (activity.isActivityDestroyed()) {
            return;
        }
        // On failure the stored settings are handed back through access$2100, and the event
        // through access$2000.
        if (!state.isSuccess()) {
            NotificationSettings settings = (NotificationSettings) CurrentUserManager.getInstance().getUserSettings();
            MySettingActivity.access$2100(activity, settings);
            MySettingActivity.access$2000(activity, state);
        } else {
            // On success it makes the same pair of calls that MySettingSwitchStateRunnable makes
            // with the master value.
            activity.setSubSwitchesEnabled(enabled);
            NotificationSettings settings = (NotificationSettings) CurrentUserManager.getInstance().getUserSettings();
            MySettingActivity.access$2300(activity, enabled, settings);
        }
    }


    final boolean enabled;
    final MySettingActivity activity;

    MySettingSwitchResultCallback(MySettingActivity mysettingactivity, boolean flag) {
        activity = mysettingactivity;
        enabled = flag;
    }
}
