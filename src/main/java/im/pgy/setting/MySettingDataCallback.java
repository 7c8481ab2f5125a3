package im.pgy.setting;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.core.client.app.api.remote.transport.event.result.user.UserSettingsResult;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;

/**
 * Runs directly in onEvent, with no posting. The event must be a UserSettingsResult, or the cast
 * throws.
 */
class MySettingDataCallback implements RequestContext {
    @Override
    public void onEvent(NetEvent state) {
        if (activity.isActivityDestroyed()) {
            return;
        }
        // The settings from the result are handed to access$2100.
        UserSettingsResult holder = (UserSettingsResult) state;
        NotificationSettings settings = holder.getSettings();
        MySettingActivity.access$2100(activity, settings);
    }

    final MySettingActivity activity;

    MySettingDataCallback(MySettingActivity activity) {
        this.activity = activity;
    }
}
