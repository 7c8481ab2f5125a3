package im.pgy.setting;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.client.core.service.remote.api.transport.event.result.LegHolder;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;

/**
 * Runs directly in onEvent, with no posting. The event must be a LegHolder (usr/gs), or the cast
 * throws.
 */
class MySettingDataCallback implements RequestContext {
    @Override
    public void onEvent(NetEvent state) {
        if (activity.isActivityDestroyed()) {
            return;
        }
        // The settings from the result are handed to applyNotifySettings.
        LegHolder holder = (LegHolder) state;
        NotificationSettings settings = holder.getLeg();
        activity.applyNotifySettings(settings);
    }

    final MySettingActivity activity;

    MySettingDataCallback(MySettingActivity activity) {
        this.activity = activity;
    }
}
