/*
 * Receives the result of saving the no-disturb setting and posts a NoDisturbSaveResultRunnable
 * through MainThreadPoster. That runnable reads this callback's activity to report success or
 * failure.
 */
package im.pgy.setting;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.lanvevo.android.runtime.MainThreadPoster;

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
