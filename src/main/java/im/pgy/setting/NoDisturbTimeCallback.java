/*
 * Posts the save result for a chosen no-disturb time as a NoDisturbTimeRunnable through
 * MainThreadPoster. It keeps timeStr so that runnable can return it to the caller on success.
 */
package im.pgy.setting;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.lanvevo.android.runtime.MainThreadPoster;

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
