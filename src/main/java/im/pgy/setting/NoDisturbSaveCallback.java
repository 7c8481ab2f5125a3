package im.pgy.setting;

import com.core.shared.lib.base.net.request.RequestContext;
import com.core.shared.lib.base.net.request.response.event.NetEvent;
import com.lanvevo.android.runtime.MainThreadPoster;

/**
 * Defers handling to MainThreadPoster instead of touching any views inside this callback.
 */
class NoDisturbSaveCallback implements RequestContext {
    @Override
    public void onEvent(NetEvent result) {
        MainThreadPoster.post(new NoDisturbSaveResultRunnable(this, result));
    }

    final NoDisturbTimeSettingActivity activity;

    NoDisturbSaveCallback(NoDisturbTimeSettingActivity nodisturbtimesettingactivity) {
        activity = nodisturbtimesettingactivity;
    }
}
