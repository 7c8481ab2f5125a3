package im.pgy.setting;

import com.core.shared.lib.base.net.request.RequestContext;
import com.core.shared.lib.base.net.request.response.event.NetEvent;
import com.lanvevo.android.runtime.MainThreadPoster;

/**
 * Keeps the time text so it can be returned once the request succeeds.
 */
class NoDisturbTimeCallback implements RequestContext {
    @Override
    public void onEvent(NetEvent state) {
        MainThreadPoster.post(new NoDisturbTimeRunnable(this, state));
    }

    final NoDisturbTimeSettingActivity activity;
    final String timeStr;

    NoDisturbTimeCallback(NoDisturbTimeSettingActivity nodisturbtimesettingactivity, String timeStr) {
        activity = nodisturbtimesettingactivity;
        this.timeStr = timeStr;
    }
}
