package im.pgy.setting;

import com.core.shared.lib.base.net.request.RequestContext;
import com.core.shared.lib.base.net.request.response.event.NetEvent;
import com.lanvevo.android.runtime.MainThreadPoster;

/**
 * Defers handling to MainThreadPoster instead of touching any views inside this callback.
 */
class MySettingMessageCallback implements RequestContext {
    @Override
    public void onEvent(NetEvent netevent) {
        MainThreadPoster.post(new MySettingMessageRunnable(this, netevent));
    }

    final MySettingActivity activity;

    MySettingMessageCallback(MySettingActivity activity) {
        this.activity = activity;
    }
}
