package im.pgy.setting;

import com.core.shared.lib.base.net.request.RequestContext;
import com.core.shared.lib.base.net.request.response.event.NetEvent;
import com.lanvevo.android.runtime.MainThreadPoster;

/**
 * Defers handling to MainThreadPoster instead of touching any views inside this callback.
 */
class MySettingUpdateCallback implements RequestContext {
    @Override
    public void onEvent(NetEvent state) {
        MainThreadPoster.post(new MySettingUpdateRunnable(this, state));
    }

    final MySettingActivity activity;

    MySettingUpdateCallback(MySettingActivity activity) {
        this.activity = activity;
    }
}
