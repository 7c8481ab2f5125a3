/*
 * Receives the result of a reply-notify change and posts a MySettingUpdateRunnable through
 * MainThreadPoster, so the rollback runs there rather than inside onEvent.
 */
package im.pgy.setting;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.lanvevo.android.runtime.MainThreadPoster;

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
