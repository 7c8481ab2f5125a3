/*
 * Hands the captured enabled flag to ChannelFacade's singleton when run. The stored activity
 * reference is never read by run.
 */
package im.pgy.setting;

import com.d.b.a.facade.ChannelFacade;

class MyPushSettingRunnable implements Runnable {
    @Override
    public void run() {
        ChannelFacade.getInstance().setEnabled(enabled);
    }

    final MySettingActivity activity;
    final boolean enabled;

    MyPushSettingRunnable(MySettingActivity mysettingactivity, boolean flag) {
        activity = mysettingactivity;
        enabled = flag;
    }
}
