/*
 * Receives the result of a comment-notify change and posts a MySettingMessageRunnable through
 * MainThreadPoster, so the switch rollback runs there rather than inside onEvent.
 */
package im.pgy.setting;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.lanvevo.android.runtime.MainThreadPoster;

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
